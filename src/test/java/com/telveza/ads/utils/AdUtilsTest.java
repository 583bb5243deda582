/*
 * Robolectric tests for the ad utilities: how AdRequestFactory saves a birthday, the maps and URLs
 * TrackingParams builds, where ResourceHelper finds user data, the debug calls on D, and the
 * MCC/MNC split in DeviceInfo. Each test starts after TestSupport.resetStatics, with D's static
 * debugEnabled field set to false.
 */
package com.telveza.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.models.Ad;

import explorer.file.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private Application context;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.setStatic(D.class, "debugEnabled", false);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void adRequestFactorySavesOneBirthdayForPositiveAgeAndReusesIt() {
        // Age 0 gives no birthday and leaves the saved date at 0, the state the next call starts
        // from.
        assertNull(AdRequestFactory.buildAdRequest(params(0), context).getBirthday());
        assertEquals(0L, AppPreferences.getBirthdaySavedDate());

        Date birthday = AdRequestFactory.buildAdRequest(params(30), context).getBirthday();
        assertNotNull(birthday);
        assertEquals(birthday.getTime(), AppPreferences.getBirthdaySavedDate());
        // Date.getYear counts years since 1900, so the difference is a plain year count; allowing
        // 30 or 31 tolerates a birthday up to a year before exactly thirty years ago.
        int years = new Date().getYear() - birthday.getYear();
        assertTrue(years == 30 || years == 31);

        // A later request with age 50 still returns the first birthday, and the saved date does
        // not move.
        assertEquals(birthday, AdRequestFactory.buildAdRequest(params(50), context).getBirthday());
        assertEquals(birthday.getTime(), AppPreferences.getBirthdaySavedDate());
    }

    @Test
    public void trackingParamsBuildRequestParamsAppendAndNetworkParams() {
        // The Android ID and a connected Wi-Fi network are set through Robolectric, so odin,
        // device_id and connectionType have known values.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AdParameters adParams = new AdParametersBuilder().setAppKey("key1").setPlacementKey("top").build();

        Map<String, String> map = TrackingParams.buildRequestParams(context, adParams);
        assertEquals("key1", map.get("app"));
        assertEquals("top", map.get("placement"));
        assertEquals("r", map.get("event"));
        assertEquals("android", map.get("platform"));
        assertEquals(context.getPackageName(), map.get("package"));
        // The expected value is the forty-digit lowercase hex that OdinHelper gives for the
        // Android ID abc123 set above.
        assertEquals("6367c48dd193d56ea7b0baad25b19455e529f5ee", map.get("odin"));
        assertEquals("wifi", map.get("connectionType"));
        assertEquals("abc123", map.get("device_id"));
        assertFalse(map.containsKey("dnt"));

        // A LinkedHashMap keeps q before n, so the appended query has a fixed order to compare
        // against.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("q", "a b&c");
        query.put("n", null);
        // Each value is expected escaped twice: the space becomes + and then %2B, the & becomes
        // %26 and then %2526, and the null value leaves an empty n=.
        assertEquals("http://h/p?q=a%2Bb%2526c&n=", TrackingParams.appendParams("http://h/p", query));
        assertEquals("http://h/p", TrackingParams.appendParams("http://h/p", null));

        // The list entries map to reg keys by position, x to reg2 and y to reg3; the empty first
        // entry gives no reg1 key.
        Map<String, String> network = TrackingParams.buildNetworkParams(new Ad("net", Arrays.asList("", "x", "y")));
        Map<String, String> expected = new HashMap<>();
        expected.put("network", "net");
        expected.put("reg2", "x");
        expected.put("reg3", "y");
        assertEquals(expected, network);
    }

    @Test
    public void userDataPrefersReadableCacheFileElsePreferences() throws Exception {
        // The cache file .ads in external storage is deleted first, so the first lookup falls back
        // past preferences to the defaults age 0 and gender UNKNOWN.
        File cache = new File(Environment.getExternalStorageDirectory(), ".ads");
        cache.delete();
        Map<String, String> defaults = new HashMap<>();
        defaults.put("age", "0");
        defaults.put("gender", "UNKNOWN");
        assertEquals(defaults, ResourceHelper.getUserData(context));

        context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("age", "25").commit();
        assertEquals("25", ResourceHelper.getUserData(context).get("age"));

        HashMap<String, String> cached = new HashMap<>();
        cached.put("age", "40");
        // Once CachedMapStore has saved a map, getUserData returns that map as a whole, without
        // the preference age 25 or the default gender.
        CachedMapStore.save(cached);
        assertEquals(cached, ResourceHelper.getUserData(context));

        HashMap<String, Integer> other = new HashMap<>();
        other.put("age", 40);
        // Overwriting the cache with a map of Integer values makes load return null, and
        // getUserData falls back to the preference age 25.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(other);
        }
        assertNull(CachedMapStore.load());
        assertEquals("25", ResourceHelper.getUserData(context).get("age"));
        cache.delete();
    }

    @Test
    public void debugStaysOffForWrongKey() {
        // Neither a wrong key nor a null key is expected to switch debugging on, and logDebug then
        // writes nothing under the tag.
        D.setDebug(true, "wrong");
        D.setForceDebug("wrong", null);
        D.setDebug(true, null);
        assertFalse(D.isDebugEnabled());
        D.logDebug("AdUtilsTest", "hidden");
        assertTrue(ShadowLog.getLogsForTag("AdUtilsTest").isEmpty());
    }

    @Test
    public void logLongLogsEveryLineIncludingTheLast() {
        TestSupport.setStatic(D.class, "debugEnabled", true);
        D.logLong("AdUtilsTest", "line one\nline two\nline three");
        D.logLong("AdUtilsTest", "single");
        String[] logged = ShadowLog.getLogsForTag("AdUtilsTest").stream().map(item -> item.msg).toArray(String[]::new);
        // The expected chunks show each line after the first keeping its leading newline, and text
        // without a newline logged once as is.
        assertEquals(Arrays.asList("line one", "\nline two", "\nline three", "single"), Arrays.asList(logged));
    }

    @Test
    public void deviceInfoSplitsOperatorIntoMccAndMnc() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each case is operator, MCC, MNC: the first three digits are the MCC and the rest the
        // MNC, so 31026 gives 310 and 26, 3102 gives 310 and an empty MNC, and fewer than three
        // digits give two empty strings.
        String[][] cases = {{"310260", "310", "260"}, {"31026", "310", "26"}, {"3102", "310", ""}, {"31", "", ""}, {"", "", ""}};
        for (String[] c : cases) {
            shadowOf(tm).setNetworkOperator(c[0]);
            assertEquals(c[0], c[1], DeviceInfo.getMcc(context));
            assertEquals(c[0], c[2], DeviceInfo.getMnc(context));
        }
    }

    private static AdParameters params(int age) {
        AdParameters params = new AdParametersBuilder().build();
        ReflectionHelpers.setField(params, "age", age);
        return params;
    }
}
