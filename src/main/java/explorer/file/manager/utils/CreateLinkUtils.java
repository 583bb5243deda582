package explorer.file.manager.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class work with shortcuts of the cell
 */
public class CreateLinkUtils {
    private static Map<String, String> mapCreatedLink;

    /**
     * Rebuilds the map from the saved JSON and keeps only the keys whose file still exists on
     * disk. Stale shortcuts are dropped from memory, but they stay in preferences until the next
     * save.
     */
    public static void initMapCreatedLink() {
        if (mapCreatedLink == null) {
            mapCreatedLink = new LinkedHashMap<>();
        }
        mapCreatedLink.clear();

        String jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(jsonStr);
                Iterator<?> keys = jObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // A key whose value cannot be read as a string is still kept, with an empty
                    // value.
                    String value = "";
                    try {
                        value = jObject.getString(key);
                    } catch (JSONException e) {
                    }
                    File file = new File(key);
                    if (file.exists()) {
                        mapCreatedLink.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> getMapCreatedLink() {
        return mapCreatedLink;
    }

    /**
     * The map is keyed by the folder's path and holds the link's name, so adding a link for the
     * same path replaces the earlier one. The whole map is written to preferences on every add.
     */
    public static void addMapCreatedLink(String name, String path) {
        if (mapCreatedLink == null) {
            mapCreatedLink = new LinkedHashMap<>();
        }
        mapCreatedLink.put(path, name);
        JSONObject json = new JSONObject(mapCreatedLink);
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
        saveCreatedLink();
    }

    public static void saveCreatedLink() {
        JSONObject json = new JSONObject(mapCreatedLink);
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
    }

}
