/*
 * Builds the query parameters sent with ad requests and tracking calls. buildRequestParams merges
 * the ad parameters' URL map with device attributes and sets the event to "r". appendParams then
 * encodes a map onto a URL. Unlike DeviceInfo.getDeviceInfo, the device values are read again on
 * each call. The identity from IdentityProvider, though, is kept in a static field that
 * buildDeviceParams and getDeviceId share.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TrackingParams {
    /**
     * Stays null until buildDeviceParams first runs. If IdentityProvider returns null, the lookup
     * is tried again on the next call.
     */
    protected static AdIdentity identity;

    public static Map<String, String> buildRequestParams(final Context context, final AdParameters adParameters) {
        final Map<String, String> urlMap = adParameters.toUrlMap();
        // Device keys are added after the ad parameters, so they win when a name clashes. "event"
        // is set last and always overrides.
        urlMap.putAll(buildDeviceParams(context));
        urlMap.put("event", "r");
        return urlMap;
    }

    private static Map<String, String> buildDeviceParams(final Context context) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "android");
        hashMap.put("package", context.getPackageName());
        hashMap.put("app_version", DeviceInfo.getAppVersion(context));
        hashMap.put("carrier", DeviceInfo.getCarrierName(context));
        hashMap.put("os", DeviceInfo.getOsVersion());
        hashMap.put("imei", DeviceInfo.getImei(context));
        hashMap.put("odin", OdinHelper.getOdin(context));
        hashMap.put("mac", DeviceInfo.getMacAddress(context));
        hashMap.put("connectionType", ConnectionTypeHelper.getConnectionType(context));
        hashMap.put("device_type", DeviceInfo.getDeviceType(context));
        hashMap.put("device_model", DeviceInfo.getDeviceModel());
        hashMap.put("device_manufacturer", DeviceInfo.getDeviceManufacturer());
        hashMap.put("sdkname", DeviceInfo.getSdkName());
        hashMap.put("sdkversion", DeviceInfo.getSdkVersion());
        hashMap.put("mnc", DeviceInfo.getMnc(context));
        hashMap.put("mcc", DeviceInfo.getMcc(context));
        if (TrackingParams.identity == null) {
            TrackingParams.identity = new IdentityProvider(context).getIdentity();
        }
        if (TrackingParams.identity != null) {
            // When no identity is available, dnt is left out entirely.
            hashMap.put("dnt", TrackingParams.identity.isDoNotTrack() ? "1" : "0");
        }
        hashMap.put("device_id", getDeviceId(context));
        return hashMap;
    }

    public static String getDeviceId(final Context context) {
        // Uses the Android ID while identity is null or its ID is empty, which includes any call
        // before buildDeviceParams has set identity.
        final boolean hasIdentityId = TrackingParams.identity != null && !TextUtils.isEmpty(TrackingParams.identity.getId());
        String deviceId;
        if (hasIdentityId) {
            deviceId = TrackingParams.identity.getId();
        } else {
            deviceId = AndroidIdHelper.getAndroidId(context);
        }
        return deviceId;
    }

    public static String appendParams(final String url, final Map<String, String> map) {
        if (map != null) {
            final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                // Values are URL-encoded here and then encoded again by appendQueryParameter, so
                // the server receives them double-encoded; for example, a space becomes "%2B". A
                // null value becomes an empty parameter, and a null map returns url unchanged.
                uriBuilder.appendQueryParameter(entry.getKey(), (entry.getValue() != null) ? URLEncoder.encode(entry.getValue()) : "");
            }
            return uriBuilder.build().toString();
        }
        return url;
    }

    public static Map<String, String> buildNetworkParams(final Ad ad) {
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("network", ad.getName());
        // Keys are numbered from 1 by their position and empty keys are skipped. For example, keys
        // ["a", "", "c"] give reg1=a and reg3=c, with no reg2.
        for (int i = 0; i < ad.getKeys().size(); ++i) {
            if (!TextUtils.isEmpty(ad.getKey(i))) {
                hashMap.put("reg" + (i + 1), ad.getKey(i));
            }
        }
        return hashMap;
    }
}
