/*
 * Robolectric tests that seed the media-store database with files, launch the main activity, open
 * a media group or run a search, then wait for the loading indicator to hide and compare the names
 * shown. Each test adds its rows before launching, because the launch is what reads them. The
 * database registered in setUp is closed after every test.
 */
package explorer.file.manager.fragments;

import static explorer.file.manager.TestSupport.shown;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.view.View;

import explorer.file.manager.R;
import explorer.file.manager.TestSupport;
import explorer.file.manager.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaAndSearchTest {

    private MainActivity activity;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        db = TestSupport.registerMediaStore();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void imageGroupListsExistingFilesAndDropsMissingOnes() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        TestSupport.addMedia(db, "images", file(pictures, "beach.jpg", 9));
        // Registered but never written to disk, so the expected list leaves it out. The expected
        // order is cat before beach, not the order of insertion.
        TestSupport.addMedia(db, "images", new File(pictures, "gone.jpg"));
        TestSupport.addMedia(db, "images", file(pictures, "cat.png", 4));
        activity = TestSupport.launch().get();

        activity.findViewById(R.id.image_group_btn).performClick();
        waitForList();
        assertEquals(Arrays.asList("cat", "beach"), shown(activity));
    }

    @Test
    public void searchListsMatchesByName() throws IOException {
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File folder = new File(docs, "report");
        File dotted = new File(docs, "report.v2");
        // A directory with a dot in its name; the expected list shows it as report.v2 in full,
        // while report.txt appears without its extension.
        dotted.mkdirs();
        // Of these entries only notes.txt and inner.txt lack the query text, and both are absent
        // from the expected list; report_2019.txt is still found inside the report folder.
        for (File f : new File[]{file(docs, "report.txt", 3), file(docs, "annual_report.pdf", 7),
                file(docs, "notes.txt", 1), file(folder, "inner.txt", 2), file(folder, "report_2019.txt", 5), folder,
                file(docs, "reportcard", 4), dotted}) {
            TestSupport.addMedia(db, "file", f);
        }
        activity = TestSupport.launch().get();
        // The search is started from the download group's list, and idling lets that list settle
        // before the search icon is clicked.
        activity.findViewById(R.id.download_group_btn).performClick();
        TestSupport.idle();

        activity.findViewById(R.id.icon_func_search).performClick();
        ((SearchView) activity.findViewById(R.id.search_file)).setQuery("report", true);
        waitForList();
        assertEquals(Arrays.asList("report", "report.v2", "report", "reportcard", "report_2019", "annual_report"), shown(activity));
    }

    /**
     * Polls until the activity indicator exists and is GONE, which these tests take as the end of
     * loading.
     */
    private void waitForList() {
        TestSupport.waitFor(() -> activity.findViewById(R.id.ctrlActivityIndicator) != null
                && activity.findViewById(R.id.ctrlActivityIndicator).getVisibility() == View.GONE);
    }

    /**
     * Creates the parent directories and writes size zero bytes, so each test file exists with a
     * known length.
     */
    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
