/*
 * Builds fresh key/value maps of tracking parameters. Each variant starts from the affiliate and
 * publisher ids read from string resources plus a fixed app tag, then may add one extra key.
 */
package explorer.file.manager.analytics;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;

import explorer.file.manager.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

	/**
	 * Reuses the base map and adds the placement key from the ad parameters, so the result carries
	 * four entries.
	 */
	public static Map<String, String> constructParams(Context context, AdParameters params) {
		Map<String, String> map = constructParams(context);
		map.put("placement", params.getPlacementKey());
		return map;
	}
	
	public static Map<String, String> constructParams(Context context) {
		Map<String, String> map = new HashMap<String, String>();
        map.put("aff", context.getString(R.string.aff_id));
        map.put("pub", context.getString(R.string.user_id));
        map.put("app", "justcleaner");
        return map;
	}
	
	/**
	 * Writes the same three base keys itself rather than calling the base builder, then marks the
	 * request as an app wall.
	 */
	public static Map<String, String> constructParamsAppWall(Context context) {
		Map<String, String> map = new HashMap<String, String>();
        map.put("aff", context.getString(R.string.aff_id));
        map.put("pub", context.getString(R.string.user_id));
        map.put("app", "justcleaner");
        map.put("request_type", "appwall");
        return map;
	}

}
