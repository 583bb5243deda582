/*
 * Checks folder shortcuts from creation to deletion. A shortcut is made from a folder's long-press
 * dialog under the Downloads card. After a full restart with statics cleared it must come back
 * from the stored JSON, open its folder, and be renamed and then deleted through its popup menu.
 * The stored JSON maps folder path to the name as typed, while the list shows the name in upper
 * case. A second test checks that entries for missing folders are dropped and that unreadable JSON
 * leaves an empty map.
 */
package explorer.file.manager;

import static explorer.file.manager.TestSupport.clickInDialog;
import static explorer.file.manager.TestSupport.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    private MainActivity activity;
    private File downloads;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void shortcutIsCreatedShownAfterRestartOpensRenamesAndDeletes() throws Exception {
        File work = new File(downloads, "work");
        new File(work, "inner").mkdirs();
        ActivityController<MainActivity> controller = TestSupport.launch();
        activity = controller.get();
        activity.findViewById(R.id.download_group_btn).performClick();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Index 1 is the work folder: each listing starts with a leading row, as the listing of
        // work later shows two rows, the leading one and inner.
        list.getChildAt(1).performLongClick();
        TestSupport.idle();
        clickInDialog(R.id.label_func_create_link);
        ((EditText) inDialog(R.id.rename_edit)).setText("Work");
        clickInDialog(R.id.button_positive);
        assertEquals(activity.getString(R.string.label_created), ShadowToast.getTextOfLatestToast());

        // Destroying the activity and clearing statics means the shortcut can only come back from
        // SharedPreferences.
        controller.pause().stop().destroy();
        TestSupport.resetStatics();
        activity = TestSupport.launch().get();
        View item = link();
        // The name typed as "Work" is shown in upper case.
        assertEquals("WORK", text(item.findViewById(R.id.name_group)));
        item.performClick();
        TestSupport.idle();
        list = activity.findViewById(R.id.list);
        // Clicking the shortcut opens its folder listing.
        assertEquals(2, list.getChildCount());
        assertEquals("inner", text(list.getChildAt(1).findViewById(R.id.name)));

        activity.onBackPressed();
        TestSupport.idle();
        menu(link(), "Rename");
        // The rename field is filled with the shown upper-case name, not the stored one.
        assertEquals("WORK", text(inDialog(R.id.rename_edit)));
        ((EditText) inDialog(R.id.rename_edit)).setText("Docs");
        clickInDialog(R.id.button_positive);
        assertEquals("DOCS", text(link().findViewById(R.id.name_group)));
        // The stored value keeps the typed case.
        assertEquals("Docs", new JSONObject(SharedPreferencesFile.getSaveCreatedLinkJson()).getString(work.getPath()));

        menu(link(), "Delete");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_created_link)).getChildCount());
        // Deleting the last shortcut stores an empty JSON object.
        assertEquals("{}", SharedPreferencesFile.getSaveCreatedLinkJson());
    }

    @Test
    public void shortcutsWhoseFolderIsGoneAreDropped() throws Exception {
        File kept = new File(downloads, "kept");
        kept.mkdirs();
        JSONObject json = new JSONObject();
        json.put(kept.getPath(), "Kept");
        // The gone folder is never created, so only kept survives the launch.
        json.put(new File(downloads, "gone").getPath(), "Gone");
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
        activity = TestSupport.launch().get();
        assertEquals("KEPT", text(link().findViewById(R.id.name_group)));
        assertEquals(Collections.singletonMap(kept.getPath(), "Kept"), CreateLinkUtils.getMapCreatedLink());

        // Unparseable JSON must leave an empty map rather than throw.
        SharedPreferencesFile.setSaveCreatedLinksJson("{broken");
        CreateLinkUtils.initMapCreatedLink();
        assertTrue(CreateLinkUtils.getMapCreatedLink().isEmpty());
    }

    private View link() {
        TestSupport.idle();
        RecyclerView links = activity.findViewById(R.id.list_created_link);
        // Every caller expects exactly one shortcut row.
        assertEquals(1, links.getChildCount());
        return links.getChildAt(0);
    }

    private void menu(View item, String title) {
        item.findViewById(R.id.icon_menu_element).performClick();
        TestSupport.idle();
        // The element menu opens as a popup window whose content is a ListView of MenuItems.
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                menu.performItemClick(null, i, i);
                TestSupport.idle();
                return;
            }
        }
        // If no item matches, the test fails with the title it was looking for.
        throw new AssertionError(title);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
