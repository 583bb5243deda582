/*
 * Tests three helpers against real files, shared preferences and an in-memory SQLite table:
 * getListFile's directory listing, StyleManagerUtils' extension groups and theme colours, and the
 * selection strings CursorUtils builds. The style test reads the static sPref of
 * SharedPreferencesFile, so that field is cleared before it and after every test to keep the tests
 * independent.
 */
package explorer.file.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import explorer.file.manager.R;
import explorer.file.manager.TestSupport;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.modules.TypeFile.EnumTypeFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void getListFileKeepsBackThenDirsThenFilesSplittingOffExtensions() throws IOException {
        File dir = temp.newFolder("box");
        new File(dir, "music").mkdir();
        // The names cover one extension, two dots, a leading dot, no dot and a trailing dot; the
        // expected pairs show a split at the last dot, e.g. x.tar.gz gives x.tar and gz, while
        // .nomedia and trail. keep the whole name with an empty extension.
        for (String name : new String[]{"a.txt", "x.tar.gz", ".nomedia", "noext", "trail."}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[3]);
            }
        }
        List<TypeFile> list = FileManagerUtils.getListFile(dir.getPath());
        // Seven entries: the back entry, the music folder, then the five files, in that order of
        // kinds.
        assertEquals(7, list.size());
        assertEquals(EnumTypeFile.BACK_DIR, list.get(0).getTypeFile());
        assertEquals("../", list.get(0).getName());
        // The back entry points to the parent directory, here the temporary root.
        assertEquals(temp.getRoot().getPath(), list.get(0).getPath());
        assertEquals(EnumTypeFile.DIR, list.get(1).getTypeFile());
        assertEquals("music", list.get(1).getName());
        List<String> files = new ArrayList<>();
        for (TypeFile file : list.subList(2, 7)) {
            assertEquals(EnumTypeFile.FILE, file.getTypeFile());
            assertEquals(Long.valueOf(3), file.getSizeFile());
            files.add(file.getName() + "|" + file.getExpansionFile());
        }
        // Compared as sets because the order of the files among themselves is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("a|txt", "x.tar|gz", ".nomedia|", "noext|", "trail.|")), new HashSet<>(files));

        // A path that does not exist still gives the back entry and nothing else.
        List<TypeFile> missing = FileManagerUtils.getListFile(new File(dir, "absent").getPath());
        assertEquals(1, missing.size());
        assertEquals(EnumTypeFile.BACK_DIR, missing.get(0).getTypeFile());
        List<TypeFile> root = FileManagerUtils.getListFile("/");
        // Root has no parent, so no back entry may lead its list; the list is also allowed to be
        // empty.
        assertTrue(root.isEmpty() || root.get(0).getTypeFile() != EnumTypeFile.BACK_DIR);
    }

    @After
    public void tearDown() {
        TestSupport.setStatic(SharedPreferencesFile.class, "sPref", null);
    }

    @Test
    public void styleMatchesExtensionsToTheirGroupsAndColours() {
        TestSupport.setStatic(SharedPreferencesFile.class, "sPref", null);
        // Initialised afresh from the application so the colours checked below, all from theme 1,
        // come from new preferences.
        SharedPreferencesFile.initSharedReferences(RuntimeEnvironment.getApplication());
        // Upper-case PDF here and JPG below still match, so extension checks ignore case.
        assertTrue(StyleManagerUtils.isFileDoc("PDF"));
        assertTrue(StyleManagerUtils.isFileImage("png"));
        assertTrue(StyleManagerUtils.isFileAudio("mp3"));
        assertTrue(StyleManagerUtils.isFileArchive("gz"));
        assertFalse(StyleManagerUtils.isFileImage("mp3"));
        assertFalse(StyleManagerUtils.isFileApk("zip"));
        Object[][] colours = {{"pdf", R.color.theme_1_color_doc}, {"mp4", R.color.theme_1_color_video},
                {"wav", R.color.theme_1_color_audio}, {"JPG", R.color.theme_1_color_image},
                {"rar", R.color.theme_1_color_archive}, {"apk", R.color.theme_1_color_apk},
                {"bin", R.color.theme_1_color_file}};
        for (Object[] c : colours) {
            assertEquals(c[0].toString(), c[1], StyleManagerUtils.getColorExpansionFile((String) c[0]));
        }
    }

    @Test
    public void cursorSelectionsMatchDocumentsAndArchivesOnly() {
        // A null path creates an in-memory database, gone once it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_data TEXT)");
        // /s/pdf has no dot before pdf, and c.png is neither a document nor an archive, so both
        // check exclusions.
        for (String path : new String[]{"/s/a.pdf", "/s/b.txt", "/s/g.docx", "/s/c.png", "/s/pdf",
                "/s/d.zip", "/s/e.tar.gz", "/s/f.jar"}) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            db.insert("files", null, values);
        }
        // The prefix passed opens a LIKE pattern and the returned text is used whole as a WHERE
        // clause, so it has to complete that pattern; documents must match after the dot in the
        // prefix, which keeps /s/pdf out.
        assertEquals(Arrays.asList("/s/a.pdf", "/s/b.txt", "/s/g.docx"),
                select(db, CursorUtils.requestBodyDoc("_data LIKE '%.")));
        // The archive prefix has no dot, yet exactly the three archive paths, including the double
        // extension tar.gz, are matched.
        assertEquals(Arrays.asList("/s/d.zip", "/s/e.tar.gz", "/s/f.jar"),
                select(db, CursorUtils.requestBodyArchive("_data LIKE '%")));
        db.close();
    }

    private static List<String> select(SQLiteDatabase db, String selection) {
        List<String> paths = new ArrayList<>();
        // Ordering by rowid returns paths in insertion order, so the lists compare as written; the
        // table has one column, so column 0 is _data.
        try (Cursor cursor = db.query("files", null, selection, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }
}
