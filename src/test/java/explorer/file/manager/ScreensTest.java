/*
 * Drives MainActivity through its dialogs and secondary screens by clicking views and idling the
 * main looper. It covers the theme choice and relaunch, the cleaner and battery promo screens with
 * their store links, and the help and exit dialogs. It also covers the interstitial flag on the
 * fourth start and the app wall's title. Started activities are observed through the shadow's
 * next-started intent rather than by running them, except the app wall, which is built from its
 * intent.
 */
package explorer.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.utils.HelperFullScreen;
import explorer.file.manager.utils.SharedPreferencesFile;

import com.telveza.ads.activities.RecyclerAppwallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * This returns the newest dialog shown so far, which can be an older one if the click opened
     * none; the card clicks ignore the result.
     */
    private static Dialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void skinChoiceIsStoredAndAppRelaunches() {
        MainActivity activity = TestSupport.launch().get();
        Dialog dialog = click(activity, R.id.item_skin);
        dialog.findViewById(R.id.skin_3).performClick();
        dialog.findViewById(R.id.button_positive).performClick();
        TestSupport.idle();

        // Picking the third skin stores 2, so theme numbers count from zero.
        assertEquals(2, SharedPreferencesFile.getNumberThemeApp());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories but not extras or flags,
        // so the flags are checked separately.
        assertTrue(next.filterEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanerAndBatteryCardsOpenPromoScreensAndInstallOpensStore() {
        MainActivity activity = TestSupport.launch().get();
        int[] cards = {R.id.card_cleaner_block, R.id.card_battery_saver_block};
        String[] titles = {"Cleaner", "Battery saver"};
        int[] messages = {R.string.text_banner_cleaner, R.string.text_banner_battery};
        // These parallel arrays are indexed by card; the cache size line shows only on the cleaner
        // screen.
        int[] cacheShown = {View.VISIBLE, View.GONE};
        String[] stores = {"booster.cleaner.optimizer", "battery.saver.doctor"};
        for (int i = 0; i < cards.length; i++) {
            click(activity, cards[i]);
            // The promo views are found in MainActivity itself, so the promo screen is shown
            // inside the same activity.
            assertEquals(titles[i], text(activity, R.id.title));
            assertEquals(activity.getString(messages[i]), text(activity, R.id.message_ad));
            assertEquals(cacheShown[i], activity.findViewById(R.id.size_cache).getVisibility());
            click(activity, R.id.install);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store page URI ends with each promoted app's package id.
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + stores[i]), store.getData());
            // Back must return to home so that the next card can be clicked.
            activity.onBackPressed();
            TestSupport.idle();
        }
    }

    @Test
    public void helpDialogAndBackAtHomeAsksBeforeClosing() {
        MainActivity activity = TestSupport.launch().get();
        Dialog help = click(activity, R.id.icon_func_help);
        assertTrue(help.isShowing());
        assertTrue(help.findViewById(R.id.message_help).isShown());
        help.dismiss();

        // Back on the home screen opens an exit dialog instead of closing the activity.
        activity.onBackPressed();
        TestSupport.idle();
        Dialog close = ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; the activity stays open.
        close.findViewById(R.id.button_negative).performClick();
        assertFalse(close.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        TestSupport.idle();
        close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.button_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourthLaunchInterstitialFailsToLoadAndListBannerStaysHidden() {
        // Setting the counter to 3 makes this launch the fourth start.
        SharedPreferencesFile.setCountStart(3);
        HelperFullScreen.isFullScreen = true;
        MainActivity activity = TestSupport.launch().get();
        assertEquals(4, SharedPreferencesFile.getCountStart());
        // The fourth start clears the flag that was set to true, and the Downloads list then keeps
        // its banner hidden.
        assertFalse(HelperFullScreen.isFullScreen);

        click(activity, R.id.item_group_download);
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());

        HelperFullScreen.isFullScreen = true;
        // The fifth start leaves the flag as it was set.
        TestSupport.launch();
        assertTrue(HelperFullScreen.isFullScreen);
    }

    @Test
    public void bestAppsOpensAppWallTitledWithItsLabel() {
        MainActivity activity = TestSupport.launch().get();
        click(activity, R.id.item_best_app);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecyclerAppwallActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerAppwallActivity wall = Robolectric.buildActivity(RecyclerAppwallActivity.class, intent).setup().get();
        // The wall's title must match the label of the drawer item that opened it.
        assertEquals(text(activity, R.id.item_label_best_app), wall.getTitle().toString());
    }
}
