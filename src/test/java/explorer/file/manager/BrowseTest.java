/*
 * Robolectric tests for browsing the public Downloads folder in MainActivity: the order of the
 * listing, opening folders and files, going back, switching between list and table display, and
 * sorting. Files are created on disk before openDownloads, and TestSupport.idle runs pending work
 * after each click before the screen is checked.
 */
package explorer.file.manager;

import static explorer.file.manager.TestSupport.openDownloads;
import static explorer.file.manager.TestSupport.row;
import static explorer.file.manager.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.utils.SharedPreferencesFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private File downloads;
    private MainActivity activity;

    /**
     * Running both before and after each test resets static state around it and makes sure the
     * Downloads folder exists.
     */
    @Before
    @After
    public void resetState() {
        TestSupport.resetStatics();
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
    }

    @Test
    public void downloadsListsBackDirsThenFilesOpensFolderAndBackGoesUpThenHome() throws IOException {
        new File(downloads, "album").mkdir();
        file(new File(downloads, "album"), "song.mp3", 3, 0);
        new File(downloads, "books").mkdir();
        file(downloads, "notes.txt", 1, 0);
        activity = openDownloads();
        // The listing is expected as ../ first, then the folders in any order, then the files,
        // shown without their extension.
        List<String> names = shown(activity);
        assertEquals("../", names.get(0));
        assertEquals(new HashSet<>(Arrays.asList("album", "books")), new HashSet<>(names.subList(1, 3)));
        assertEquals(Arrays.asList("notes"), names.subList(3, names.size()));

        row(activity, "album").performClick();
        TestSupport.idle();
        assertEquals(Arrays.asList("../", "song"), shown(activity));
        assertEquals(new File(downloads, "album").getPath(), text(R.id.current_path));

        activity.onBackPressed();
        TestSupport.idle();
        // Back from album returns to Downloads with its four rows: ../, album, books and notes.
        assertEquals(4, shown(activity).size());
        assertEquals(downloads.getPath(), text(R.id.current_path));

        // A second back leaves the listing for the home screen, where the download group button
        // shows and the hard block does not.
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.findViewById(R.id.download_group_btn).isShown());
        assertFalse(activity.findViewById(R.id.hard_block).isShown());
    }

    @Test
    public void textFileStartsViewAndBadApkShowsInvalidMessage() throws IOException {
        File txt = file(downloads, "readme.txt", 5, 0);
        file(downloads, "broken.apk", 10, 0);
        activity = openDownloads();

        row(activity, "readme").performClick();
        // Clicking a text file starts an ACTION_VIEW intent with the file's Uri and the text/plain
        // type.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(txt), started.getData());
        assertEquals("text/plain", started.getType());

        // A ten-byte file of zeros with the apk extension is rejected with a toast, and no dialog
        // is left showing.
        row(activity, "broken").performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.invalid_apk_file), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void displaySwitchStoresChoiceAndChangesLayout() throws IOException {
        file(downloads, "photo.txt", 1, 0);
        activity = openDownloads();
        RecyclerView list = activity.findViewById(R.id.list);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // The display icon opens the menu; the item is then clicked through onMenuItemClick, which
        // returns true when it handles it.
        activity.findViewById(R.id.icon_type_display).performClick();
        assertTrue(activity.onMenuItemClick(new RoboMenuItem(R.id.type_table)));
        TestSupport.idle();
        assertTrue(prefs().getBoolean("is_table_display", false));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // In table display the name keeps its extension, photo.txt, while list display shows
        // photo.
        assertTrue(shown(activity).contains("photo.txt"));

        activity.findViewById(R.id.icon_type_display).performClick();
        activity.onMenuItemClick(new RoboMenuItem(R.id.type_list));
        TestSupport.idle();
        assertFalse(prefs().getBoolean("is_table_display", true));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(shown(activity).contains("photo"));
    }

    @Test
    public void sortsByNameSizeAndDateEachWayKeepingBackFirst() throws IOException {
        // Sizes and dates give each sort key its own order: a is largest and oldest, b smallest
        // and newest, c in the middle of both.
        file(downloads, "a.txt", 30, 1_000_000_000_000L);
        file(downloads, "b.txt", 10, 1_300_000_000_000L);
        file(downloads, "c.txt", 20, 1_200_000_000_000L);
        activity = openDownloads();
        // For example, size ascending gives b (10 bytes), c (20), a (30), and date ascending gives
        // a, c, b; ../ stays first in every order.
        Object[][] cases = {
                {R.id.sort_name_asc, "a b c"}, {R.id.sort_name_desc, "c b a"},
                {R.id.sort_size_asc, "b c a"}, {R.id.sort_size_desc, "a c b"},
                {R.id.sort_date_asc, "a c b"}, {R.id.sort_date_desc, "b c a"}};
        for (Object[] c : cases) {
            activity.findViewById(R.id.icon_func_sort).performClick();
            activity.onMenuItemClick(new RoboMenuItem((Integer) c[0]));
            TestSupport.idle();
            assertEquals("../ " + c[1], String.join(" ", shown(activity)));
        }
    }

    /**
     * Writes size zero bytes; a modified time above 0, in milliseconds, sets the file's date,
     * while 0 leaves the time of writing.
     */
    private static File file(File dir, String name, int size, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        if (modified > 0) {
            f.setLastModified(modified);
        }
        return f;
    }

    private SharedPreferences prefs() {
        // The display choice is read from the preference file named SharedPreferencesFile, under
        // the key is_table_display.
        return activity.getSharedPreferences("SharedPreferencesFile", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
