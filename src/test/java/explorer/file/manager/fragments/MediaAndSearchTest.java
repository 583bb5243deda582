package explorer.file.manager.fragments;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.TestSupport;
import explorer.file.manager.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaAndSearchTest {

    /** Stand-in for the host's MediaStore: answers from the rows a test put in, with the query's own selection. */
    public static class MediaProvider extends ContentProvider {
        static final List<String> IMAGES = new ArrayList<>();
        static final List<String> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT)");
            for (String path : uri.getPathSegments().contains("images") ? IMAGES : FILES) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                db.insert("files", null, values);
            }
            try (Cursor rows = db.query("files", projection, selection, args, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
                while (rows.moveToNext()) {
                    copy.addRow(new Object[]{rows.getString(0)});
                }
                return copy;
            } finally {
                db.close();
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
    }

    private MainActivity activity;

    @Before
    @After
    public void resetState() {
        TestSupport.resetStatics();
        MediaProvider.IMAGES.clear();
        MediaProvider.FILES.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @Test
    public void imageGroupListsExistingFilesAndDropsMissingOnes() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        MediaProvider.IMAGES.add(file(pictures, "beach.jpg", 9).getPath());
        MediaProvider.IMAGES.add(new File(pictures, "gone.jpg").getPath());
        MediaProvider.IMAGES.add(file(pictures, "cat.png", 4).getPath());
        activity = TestSupport.launch().get();

        activity.findViewById(R.id.image_group_btn).performClick();
        waitForList();
        assertEquals(Arrays.asList("cat", "beach"), shown());
    }

    @Test
    public void searchListsMatchesByName() throws IOException {
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File folder = new File(docs, "report");
        for (File f : new File[]{file(docs, "report.txt", 3), file(docs, "annual_report.pdf", 7),
                file(docs, "notes.txt", 1), file(folder, "inner.txt", 2), folder}) {
            MediaProvider.FILES.add(f.getPath());
        }
        activity = TestSupport.launch().get();
        activity.findViewById(R.id.download_group_btn).performClick();
        TestSupport.idle();

        activity.findViewById(R.id.icon_func_search).performClick();
        ((SearchView) activity.findViewById(R.id.search_file)).setQuery("report", true);
        waitForList();
        assertEquals(Arrays.asList("report", "report", "annual_report"), shown());
    }

    private void waitForList() {
        TestSupport.waitFor(() -> activity.findViewById(R.id.ctrlActivityIndicator) != null
                && activity.findViewById(R.id.ctrlActivityIndicator).getVisibility() == View.GONE);
    }

    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private List<String> shown() {
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
