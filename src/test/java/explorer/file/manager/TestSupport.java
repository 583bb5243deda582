/*
 * Gives the tests shared helpers for the app under Robolectric. resetStatics clears static fields
 * by reflection and rebinds the app's preferences to the current test's application; each test
 * calls it first. registerMediaStore serves "media" provider queries from in-memory SQLite tables
 * that addMedia fills. launch, the clicking helpers and waitFor all end by idling the main looper,
 * so posted UI work has run before a test asserts. waitFor also polls in real time for results the
 * app posts from its own threads.
 */
package explorer.file.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: clears the app's static state, which outlives one Robolectric test, starts
 * the app and waits for its background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetStatics() {
        // bufferFileList gets an empty list rather than null, unlike the other BaseFragment
        // fields.
        setStatic(BaseFragment.class, "bufferFileList", new ArrayList<>());
        for (String name : new String[]{"fileList", "adapter", "listView", "itemDecoration", "comparator", "typePastFile", "pathCurrentStr"}) {
            setStatic(BaseFragment.class, name, null);
        }
        setStatic(CreateLinkUtils.class, "mapCreatedLink", null);
        setStatic(AppPreferences.class, "preferences", null);
        setStatic(DeviceInfo.class, "cachedInfo", null);
        setStatic(HttpClients.class, "instance", null);
        setStatic(TrackingParams.class, "identity", null);
        // Clearing sPref before initSharedReferences makes it bind to this test's application
        // instead of keeping a previous test's instance.
        setStatic(SharedPreferencesFile.class, "sPref", null);
        SharedPreferencesFile.initSharedReferences(RuntimeEnvironment.getApplication());
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on that exact class, so each field must
            // be named on the class that declares it.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of silently leaving the old state.
            throw new AssertionError(e);
        }
    }

    /**
     * Stand-in for the host's MediaStore: a "media" provider answering from tables of file paths
     * (audio, video, images, file) in an in-memory database, with the query's own selection.
     */
    public static SQLiteDatabase registerMediaStore() {
        // A null path gives an in-memory database that disappears when it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String table : new String[]{"audio", "video", "images", "file"}) {
            db.execSQL("CREATE TABLE " + table + " (_data TEXT)");
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Inserts, deletes and updates through the provider do nothing; tests write rows
                // directly with addMedia.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return db;
    }

    public static void addMedia(SQLiteDatabase db, String table, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        db.insert(table, null, values);
    }

    public static ActivityController<MainActivity> launch() {
        // setup runs create, start, resume and visible; the idle that follows runs what those
        // steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Starts the app and opens the Downloads card's folder listing.
     */
    public static MainActivity openDownloads() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.download_group_btn).performClick();
        idle();
        return activity;
    }

    /**
     * The names in the activity's file list, laid out on a tall screen so every row is there.
     */
    public static List<String> shown(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // An exact 1080 × 4000 size makes the RecyclerView lay out rows that a normal screen would
        // leave unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    public static View row(Activity activity, String name) {
        // The index in the names matches the child index because shown reads the children in
        // order.
        int i = shown(activity).indexOf(name);
        if (i < 0) {
            throw new AssertionError(name + " not listed in " + shown(activity));
        }
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(i);
    }

    /**
     * Holds a finger on the view past the long-press timeout, then lifts it.
     */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper clock past the long-press timeout lets the long-press callback fire
        // before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event keeps the down time of the same gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static void clickInDialog(int id) {
        inDialog(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work that the app runs on its own
     * threads and posts back; fails after five seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the awaited work runs on real threads that
        // ignore the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            // The condition is checked after idling, so results the app has posted are already
            // applied.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the app's worker threads time to run between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
