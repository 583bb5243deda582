// Stand-in for the ad network's request: keeps the targeting it was built with; nothing sends it.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public class AdRequest {

    /**
     * Kept but unreadable in this stub; the library's AdRequest also offers getGender and
     * getLocation.
     */
    private final int gender;
    private final Location location;
    private final Date birthday;

    private AdRequest(Builder builder) {
        gender = builder.gender;
        location = builder.location;
        birthday = builder.birthday;
    }

    public Date getBirthday() {
        return birthday;
    }

    public static class Builder {
        private int gender;
        private Location location;
        private Date birthday;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
