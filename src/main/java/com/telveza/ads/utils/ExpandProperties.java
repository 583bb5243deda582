package com.telveza.ads.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expand properties that the page sets as a JSON object; text that is not a JSON object leaves
 * them empty.
 */
public class ExpandProperties {

    private final JSONObject properties;

    public ExpandProperties(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            D.logDebug("ExpandProperties", "Invalid expand properties: " + json);
            parsed = new JSONObject();
        }
        properties = parsed;
    }

    public String toJson() {
        return properties.toString();
    }
}
