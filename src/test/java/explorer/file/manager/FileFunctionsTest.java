/*
 * Robolectric tests for the file operations of MainActivity on folders under Downloads: copy, cut
 * and paste, name clashes, failed copies, delete, rename, new folder, the properties dialog and
 * refused pastes. Each test builds its folders on disk and drives the screen through rows, check
 * boxes, the function dialog and the paste button. It then checks the disk, the list or the dialog
 * text. Pastes and size counts finish later, so their results are awaited with
 * TestSupport.waitFor.
 */
package explorer.file.manager;

import static explorer.file.manager.TestSupport.clickInDialog;
import static explorer.file.manager.TestSupport.inDialog;
import static explorer.file.manager.TestSupport.openDownloads;
import static explorer.file.manager.TestSupport.row;
import static explorer.file.manager.TestSupport.shown;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.dialogs.OptionsFileDialog;
import explorer.file.manager.utils.MemoryUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileFunctionsTest {

    private MainActivity activity;
    private File downloads;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
    }

    @Test
    public void copyThenCutPasteBothFilesIntoAnotherFolder() throws IOException {
        File a = dir("a", "f1.txt", "f2.txt");
        File b = dir("b");
        File c = dir("c");
        activity = openDownloads();
        open("a");
        check("f1", "f2");
        function(R.id.text_func_copy);
        // The copied selection survives leaving the folder, so the paste happens in b.
        back();
        open("b");
        paste();
        // Names are sorted because the two files may be listed in either order; the wait covers
        // the paste finishing after the click.
        TestSupport.waitFor(() -> sorted(shown(activity)).equals(asList("../", "f1", "f2")));
        assertEquals(asList("f1.txt", "f2.txt"), sorted(asList(b.list())));
        // Copy leaves the source files in place, while the cut below empties a.
        assertEquals(asList("f1.txt", "f2.txt"), sorted(asList(a.list())));

        back();
        open("a");
        check("f1", "f2");
        function(R.id.label_func_cut);
        back();
        open("c");
        paste();
        TestSupport.waitFor(() -> sorted(shown(activity)).equals(asList("../", "f1", "f2")));
        assertEquals(asList("f1.txt", "f2.txt"), sorted(asList(c.list())));
        assertEquals(0, a.list().length);
        // After the cut has been pasted, the copy bar is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_copy_func).getVisibility());
    }

    @Test
    public void nameClashAsksThenSkipKeepsAndReplaceOverwrites() throws IOException {
        File a = dir("a");
        write(a, "x.txt", "new");
        write(a, "y.txt", "newer");
        File b = dir("b");
        write(b, "x.txt", "old");
        write(b, "y.txt", "older");
        activity = openDownloads();
        open("a");
        check("x", "y");
        function(R.id.text_func_copy);
        back();
        open("b");
        paste();
        // Each clashing name gets its own question in order: x.txt first, then y.txt once x.txt is
        // answered.
        assertEquals(activity.getString(R.string.label_sure_want_change) + " x.txt ?", text(inDialog(R.id.title)));
        clickInDialog(R.id.past_no);
        assertEquals(activity.getString(R.string.label_sure_want_change) + " y.txt ?", text(inDialog(R.id.title)));
        clickInDialog(R.id.past_yes);
        TestSupport.waitFor(() -> "newer".equals(read(new File(b, "y.txt"))));
        // No kept the old x.txt content, while yes replaced y.txt with the copied text.
        assertEquals("old", read(new File(b, "x.txt")));
    }

    @Test
    public void failedCopiesAreReported() throws IOException {
        File a = dir("a");
        write(a, "f1.txt", "1");
        write(a, "f2.txt", "22");
        File b = dir("b");
        new File(b, "f2.txt").mkdir();
        activity = openDownloads();
        open("a");
        check("f1", "f2");
        function(R.id.text_func_copy);
        back();
        open("b");
        // f1.txt is deleted after it was put in the buffer and before the paste, so its copy fails
        // with a toast naming the file.
        new File(a, "f1.txt").delete();
        paste();
        assertEquals("f1.txt " + activity.getString(R.string.message_copy_fail_delete), ShadowToast.getTextOfLatestToast());
        // f2.txt clashes with a folder of that name, so replacing it cannot copy
        clickInDialog(R.id.past_yes);
        TestSupport.waitFor(() -> activity.getString(R.string.can_not_copy).equals(text(inDialog(android.R.id.message))));
        // Neither failure changes b: f1.txt is absent and f2.txt is still a folder.
        assertFalse(new File(b, "f1.txt").exists());
        assertTrue(new File(b, "f2.txt").isDirectory());
    }

    @Test
    public void deleteRemovesTheSelectedFilesFromDiskAndList() throws IOException {
        File a = dir("a", "f1.txt", "f2.txt", "keep.txt");
        activity = openDownloads();
        open("a");
        check("f1", "f2");
        function(R.id.label_func_delete);
        // The delete dialog shows its label followed by the number of selected files, here 2.
        assertEquals(activity.getString(R.string.label_files_delete) + 2, text(inDialog(R.id.count_delete_file)));
        clickInDialog(R.id.button_positive);
        TestSupport.waitFor(() -> shown(activity).equals(asList("../", "keep")));
        assertEquals(asList("keep.txt"), asList(a.list()));
    }

    @Test
    public void renameRefusesAnExistingNameThenRenames() throws IOException {
        File a = dir("a", "f1.txt", "f2.txt");
        activity = openDownloads();
        open("a");
        // A long press on a row opens the per-file dialog that offers rename.
        row(activity, "f1").performLongClick();
        TestSupport.idle();
        clickInDialog(R.id.label_func_rename);
        // The rename field starts with the full name, extension included.
        assertEquals("f1.txt", text(inDialog(R.id.rename_edit)));
        ((EditText) inDialog(R.id.rename_edit)).setText("f2.txt");
        clickInDialog(R.id.button_positive);
        // Renaming to an existing name is refused with a toast; since dir writes each file's name
        // as its content, reading both files shows nothing moved.
        assertEquals(activity.getString(R.string.label_file_name_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("f1.txt", read(new File(a, "f1.txt")));
        assertEquals("f2.txt", read(new File(a, "f2.txt")));

        // The second rename goes through the function dialog and, as the asserts show, again acts
        // on f1.txt.
        function(R.id.label_func_rename);
        ((EditText) inDialog(R.id.rename_edit)).setText("g.txt");
        clickInDialog(R.id.button_positive);
        assertEquals("f1.txt", read(new File(a, "g.txt")));
        assertFalse(new File(a, "f1.txt").exists());
        assertEquals(asList("../", "f2", "g"), sorted(shown(activity)));

        // The projects folder is made after the listing was shown, so the folder is left and
        // opened again to list it.
        dir("a/projects");
        back();
        open("a");
        TestSupport.longPress(row(activity, "projects"));
        clickInDialog(R.id.label_func_rename);
        ((EditText) inDialog(R.id.rename_edit)).setText("release.v2");
        clickInDialog(R.id.button_positive);
        assertTrue(new File(a, "release.v2").isDirectory());
        assertTrue(shown(activity).contains("release.v2"));
    }

    @Test
    public void newFolderRefusesAnEmptyNameThenCreates() throws IOException {
        File a = dir("a", "f1.txt");
        activity = openDownloads();
        open("a");
        function(R.id.label_func_create_dir);
        // Confirming with the field still empty is refused with a toast and creates nothing.
        clickInDialog(R.id.button_positive);
        assertEquals(activity.getString(R.string.name_not_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("f1.txt"), asList(a.list()));

        function(R.id.label_func_create_dir);
        ((EditText) inDialog(R.id.rename_edit)).setText("new");
        clickInDialog(R.id.button_positive);
        assertTrue(new File(a, "new").isDirectory());
        // The new folder is listed before the file f1, keeping folders ahead of files.
        assertEquals(asList("../", "new", "f1"), shown(activity));
    }

    @Test
    public void propertiesShowOneFilesDetailsAndTheTotalOfSeveral() throws IOException {
        File a = dir("a");
        // Each x takes one byte in UTF-8, so f.txt is 1500 bytes and folder d holds 600 bytes in
        // inner.txt.
        write(a, "f.txt", repeat(1500));
        write(dir("a/d"), "inner.txt", repeat(600));
        activity = openDownloads();
        open("a");
        check("f");
        function(R.id.label_func_options);
        assertEquals(activity.getString(R.string.path_file) + " " + new File(a, "f.txt").getPath(), text(inDialog(R.id.path_file)));
        assertEquals(activity.getString(R.string.name_file) + " f.txt", text(inDialog(R.id.name_file)));
        assertEquals(activity.getString(R.string.size_file) + " " + MemoryUtils.formatSizeApp(1500), text(inDialog(R.id.size_file)));
        clickInDialog(R.id.button_positive);

        // f stays checked after the first dialog closes, so checking d selects two items and the
        // dialog shows the total row.
        check("d");
        function(R.id.label_func_options);
        assertEquals(View.VISIBLE, inDialog(R.id.layout_all_file).getVisibility());
        // The total 2100 is f.txt's 1500 bytes plus the 600 counted inside folder d.
        String total = activity.getString(R.string.size_file) + " " + MemoryUtils.formatSizeApp(2100);
        TestSupport.waitFor(() -> total.equals(text(inDialog(R.id.size_all_file))));
        // a count whose dialog was closed meanwhile adds nothing
        Thread.currentThread().interrupt();
        OptionsFileDialog.folderSize(new File(a, "d"), false);
        // Thread.interrupted clears the flag again, so later steps run with it unset.
        Thread.interrupted();
        TestSupport.idle();
        assertEquals(total, text(inDialog(R.id.size_all_file)));
    }

    /**
     * Three pastes are refused, each with a toast: into a, where the file came from; into d, which
     * is itself copied; and into d/sub, below it.
     */
    @Test
    public void pasteIsRefusedIntoTheSourceFolderAndIntoACopiedFolder() throws IOException {
        File a = dir("a", "f1.txt");
        dir("a/d/sub");
        activity = openDownloads();
        open("a");
        check("f1");
        function(R.id.text_func_copy);
        paste();
        check("f1", "d");
        function(R.id.text_func_copy);
        open("d");
        paste();
        open("sub");
        paste();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.label_sticking_folder), ShadowToast.getTextOfLatestToast());
        // None of the refused pastes wrote anything.
        assertEquals(asList("d", "f1.txt"), sorted(asList(a.list())));
        assertEquals(asList("sub"), asList(new File(a, "d").list()));
        assertEquals(0, new File(a, "d/sub").list().length);
    }

    @Test
    public void cutFoldersAreRefusedInsideAnyOfThemButPasteIntoASibling() throws IOException {
        File vault = dir("vault", "v.txt");
        File keys = dir("keys", "k.txt");
        dir("album", "p.jpg");
        dir("album2");
        activity = openDownloads();
        check("vault", "keys");
        function(R.id.label_func_cut);
        open("keys");
        // Pasting cut folders into one of them is refused, and both folders keep their own file.
        paste();
        assertEquals(activity.getString(R.string.label_sticking_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("v.txt"), asList(vault.list()));
        assertEquals(asList("k.txt"), asList(keys.list()));

        back();
        check("album");
        function(R.id.text_func_copy);
        open("album2");
        // Copying album into its sibling album2 is allowed and copies the folder with its
        // contents.
        paste();
        TestSupport.waitFor(() -> shown(activity).equals(asList("../", "album")));
        assertTrue(new File(downloads, "album2/album/p.jpg").exists());
    }

    /**
     * mkdirs creates nested paths such as a/d/sub, and each file gets its own name as content,
     * which the rename test reads back.
     */
    private File dir(String name, String... files) throws IOException {
        File dir = new File(downloads, name);
        dir.mkdirs();
        for (String file : files) {
            write(dir, file, file);
        }
        return dir;
    }

    private static void write(File dir, String name, String content) throws IOException {
        FileUtils.writeStringToFile(new File(dir, name), content, UTF_8);
    }

    /**
     * Returns null for a missing or unreadable file, so waitFor conditions can poll before the
     * file exists.
     */
    private static String read(File file) {
        try {
            return FileUtils.readFileToString(file, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new char array is all \0 characters, which replace turns into length x characters.
     */
    private static String repeat(int length) {
        return new String(new char[length]).replace('\0', 'x');
    }

    /**
     * Sorts a copy, leaving the given list unchanged.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void open(String name) {
        row(activity, name).performClick();
        TestSupport.idle();
    }

    private void back() {
        activity.onBackPressed();
        TestSupport.idle();
    }

    /**
     * Clicks the row's check box rather than the row, which would open the folder or file.
     */
    private void check(String... names) {
        for (String name : names) {
            row(activity, name).findViewById(R.id.check).performClick();
        }
    }

    /**
     * Opens the function dialog from its icon and clicks the item with the given id.
     */
    private void function(int id) {
        activity.findViewById(R.id.icon_function).performClick();
        TestSupport.idle();
        clickInDialog(id);
    }

    private void paste() {
        activity.findViewById(R.id.past_buffer).performClick();
        TestSupport.idle();
    }
}
