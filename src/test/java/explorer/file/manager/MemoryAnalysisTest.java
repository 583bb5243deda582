/*
 * Checks the memory analysis screen that the drawer opens, both offline and online. setUp fills an
 * in-memory media provider and real files in the public folders with known sizes.
 * memoryAnalysisIntent mounts one volume with fixed block counts, sets the network state and
 * clicks the drawer item; that network state decides which screen the intent names. Each test then
 * builds that screen from the intent, waits for its background count and checks the chart and
 * every size line against the same expected values.
 */
package explorer.file.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.activities.RecyclerAppallActivity;
import explorer.file.manager.activities.RecyclerAppallOfflineActivity;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class MemoryAnalysisTest {

    /**
     * DOC adds b.pdf and notes.TXT, so a file with an upper-case extension must still be counted
     * as a document.
     */
    private static final long IMAGE = 3000, DOC = 2048 + 100, AUDIO = 5000, VIDEO = 1_500_000, ARCHIVE = 700;

    /**
     * The volume directory is created in memoryAnalysisIntent and removed in tearDown; File.delete
     * removes only an empty directory.
     */
    private static final File VOLUME = new File(System.getenv("ANDROID_STORAGE"), "sdcard1");

    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        // The provider answers the app's media queries from db, so the rows below are all the
        // media the app can see.
        db = TestSupport.registerMediaStore();
        row(db, "images", Environment.DIRECTORY_PICTURES, "a.jpg", IMAGE);
        // A size of -1 writes no file but still adds rows, so the expected image total stays 3000:
        // a listed file that does not exist must add nothing.
        row(db, "images", Environment.DIRECTORY_PICTURES, "gone.jpg", -1);
        row(db, "file", Environment.DIRECTORY_DOCUMENTS, "b.pdf", 2048);
        row(db, "file", Environment.DIRECTORY_DOCUMENTS, "notes.TXT", 100);
        row(db, "audio", Environment.DIRECTORY_MUSIC, "c.mp3", AUDIO);
        row(db, "video", Environment.DIRECTORY_MOVIES, "d.mp4", VIDEO);
        row(db, "file", Environment.DIRECTORY_DOWNLOADS, "e.zip", ARCHIVE);
    }

    @After
    public void tearDown() {
        db.close();
        VOLUME.delete();
    }

    /** A file of the given size (none for a negative size) listed in its media table and in "file". */
    private static void row(SQLiteDatabase db, String table, String dir, String name, long size) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        if (size >= 0) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[(int) size]);
        }
        TestSupport.addMedia(db, table, file);
        // Files in the audio, video or images tables are also listed in "file"; a row for "file"
        // itself is added only once, so documents and archives are found only through "file".
        if (!table.equals("file")) {
            TestSupport.addMedia(db, "file", file);
        }
    }

    /** Clicks the drawer's memory analysis item, with one volume of 10 MB, 2.5 MB free, mounted. */
    private static Intent memoryAnalysisIntent(NetworkInfo network) {
        VOLUME.mkdirs();
        // With 2500 blocks of which 625 are free, the asserts below imply 4096 bytes per block:
        // 2500 × 4096 = 10240000 total and 625 × 4096 = 2560000 free.
        ShadowStatFs.registerStats(VOLUME, 2500, 625, 625);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means no active network, which the offline test relies on to get the
        // offline screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        MainActivity activity = TestSupport.launch().get();
        activity.findViewById(R.id.item_memory_analysis).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("10240000", intent.getStringExtra("total_size_hards"));
        assertEquals("2560000", intent.getStringExtra("KEY_TOTAL_SPACE_SIZE_HARDS"));
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineShowsChartOfCountedSizes() {
        // With no network the drawer item must start the offline screen.
        Intent intent = memoryAnalysisIntent(null);
        assertEquals(RecyclerAppallOfflineActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RecyclerAppallOfflineActivity.class, intent).setup().get();
        // The sizes are counted off the main thread, so the test polls until the header card
        // appears.
        TestSupport.waitFor(() -> screen.findViewById(R.id.header_card).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.findViewById(R.id.ctrlActivityIndicator).getVisibility());
        assertShowsCountedSizes(screen);
    }

    private static void assertShowsCountedSizes(Activity screen) {
        // 25% is 2560000 of 10240000, the free share of the volume.
        assertEquals("25%", ((PieChartView) screen.findViewById(R.id.chart)).getPieChartData().getCenterText1());
        assertEquals(" : " + MemoryUtils.formatSizeApp(IMAGE), text(screen, R.id.size_images));
        assertEquals(" : " + MemoryUtils.formatSizeApp(DOC), text(screen, R.id.size_doc));
        assertEquals(" : " + MemoryUtils.formatSizeApp(AUDIO), text(screen, R.id.size_music));
        assertEquals(" : " + MemoryUtils.formatSizeApp(VIDEO), text(screen, R.id.size_video));
        assertEquals(" : " + MemoryUtils.formatSizeApp(ARCHIVE), text(screen, R.id.size_archive));
        // The data line is whatever the volume uses beyond the five counted groups: 10240000 −
        // 2560000 − 1511848 = 6168152.
        long other = 10240000 - 2560000 - (IMAGE + DOC + AUDIO + VIDEO + ARCHIVE);
        assertEquals(" : " + MemoryUtils.formatSizeApp(other), text(screen, R.id.size_data));
    }

    @Test
    public void onlineShowsChartOfCountedSizesOnceCounted() {
        // A connected Wi-Fi network makes the drawer item start the online screen.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Intent intent = memoryAnalysisIntent(wifi);
        assertEquals(RecyclerAppallActivity.class.getName(), intent.getComponent().getClassName());
        // The open transaction holds the count back until the list has laid out its chart row
        db.beginTransaction();
        Activity screen = Robolectric.buildActivity(RecyclerAppallActivity.class, intent).setup().get();
        db.endTransaction();
        assertEquals(screen.getString(R.string.item_label_memory_analysis), screen.getTitle().toString());
        // loading_data and not_internet_connection_layout belong to the ads library's resources,
        // not to the app's R.
        TestSupport.waitFor(() -> screen.findViewById(com.telveza.ads.R.id.loading_data).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(com.telveza.ads.R.id.not_internet_connection_layout).getVisibility());
        // This drains the updates posted after the loading view was hidden, before the sizes are
        // read.
        TestSupport.idle();
        assertShowsCountedSizes(screen);
    }
}
