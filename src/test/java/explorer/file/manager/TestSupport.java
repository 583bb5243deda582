package explorer.file.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import com.telveza.ads.utils.AppPreferences;
import com.telveza.ads.utils.DeviceInfo;
import com.telveza.ads.utils.HttpClients;
import com.telveza.ads.utils.TrackingParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: clears the app's static state, which outlives one Robolectric test, starts
 * the app and waits for its background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetStatics() {
        setStatic(BaseFragment.class, "bufferFileList", new ArrayList<>());
        for (String name : new String[]{"fileList", "adapter", "listView", "itemDecoration", "comparator", "typePastFile", "pathCurrentStr"}) {
            setStatic(BaseFragment.class, name, null);
        }
        setStatic(CreateLinkUtils.class, "mapCreatedLink", null);
        setStatic(AppPreferences.class, "preferences", null);
        setStatic(DeviceInfo.class, "cachedInfo", null);
        setStatic(HttpClients.class, "instance", null);
        setStatic(TrackingParams.class, "identity", null);
        setStatic(SharedPreferencesFile.class, "sPref", null);
        SharedPreferencesFile.initSharedReferences(RuntimeEnvironment.getApplication());
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work that the app runs on its own
     * threads and posts back; fails after five seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
