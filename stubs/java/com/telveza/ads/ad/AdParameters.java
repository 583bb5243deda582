// Stand-in for the ad SDK's request parameters, built by AdParametersBuilder.
package com.telveza.ads.ad;

import java.util.HashMap;
import java.util.Map;

public class AdParameters {

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    String appKey;
    String affId;
    String placementKey;
    String publisherId;
    String market;
    Boolean scaleToFit;
    AdSize size;
    int age;
    Gender gender = Gender.UNKNOWN;

    AdParameters() {
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * A new map on every call, holding only the fields that were set.
     */
    public Map<String, String> toUrlMap() {
        Map<String, String> map = new HashMap<>();
        putIfSet(map, "app", appKey);
        putIfSet(map, "aff", affId);
        putIfSet(map, "placement", placementKey);
        putIfSet(map, "pub", publisherId);
        putIfSet(map, "market", market);
        if (scaleToFit != null) {
            map.put("scale_to_fit", scaleToFit.toString());
        }
        if (size != null) {
            map.put("size", size.name());
        }
        if (age > 0) {
            map.put("age", String.valueOf(age));
        }
        if (gender != Gender.UNKNOWN) {
            map.put("gender", gender.name());
        }
        return map;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
