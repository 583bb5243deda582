// Stand-in for the ad SDK's ad model: a network name and its keys.
package com.telveza.ads.ad.models;

import java.util.ArrayList;
import java.util.List;

public class Ad {

    private final String name;
    private final List<String> keys;

    public Ad(String name, List<String> keys) {
        this.name = name;
        this.keys = keys != null ? keys : new ArrayList<String>();
    }

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getKey(int index) {
        return keys.get(index);
    }
}
