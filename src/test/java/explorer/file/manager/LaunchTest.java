/*
 * Checks what the first three starts of MainActivity do. After the first start every home card is
 * on screen, the start counter reads 1 and nothing is logged under the ModernTracker tag. Two more
 * starts bring the counter to 3 and leave exactly one ModernTracker entry.
 */
package explorer.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void homeShowsCardsCountsLaunchesAndSendsConversionOnThird() {
        MainActivity activity = TestSupport.launch().get();
        // These are six group buttons plus the cleaner and battery cards; isShown passes only if
        // the view and all of its ancestors are visible.
        for (int id : new int[]{R.id.image_group_btn, R.id.audio_group_btn, R.id.video_group_btn, R.id.doc_group_btn,
                R.id.archive_group_btn, R.id.download_group_btn, R.id.card_cleaner_block, R.id.card_battery_saver_block}) {
            View card = activity.findViewById(id);
            assertNotNull(card);
            assertTrue(card.isShown());
        }
        assertEquals(1, SharedPreferencesFile.getCountStart());
        assertTrue(ShadowLog.getLogsForTag("ModernTracker").isEmpty());

        // These launches do not reset statics, so the stored counter carries over and they count
        // as starts two and three.
        TestSupport.launch();
        TestSupport.launch();
        assertEquals(3, SharedPreferencesFile.getCountStart());
        assertEquals(1, ShadowLog.getLogsForTag("ModernTracker").size());
    }
}
