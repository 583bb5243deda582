/*
 * Checks that two launches still leave one effective crash handler: a single uncaught exception is
 * logged once under the CrashReportHandler tag with the same throwable, and reaches the previously
 * installed default handler exactly once.
 */
package explorer.file.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import explorer.file.manager.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {

    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // Saved here and restored in tearDown so the handler chain built by the launches does not
        // carry over into other tests.
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsLoggedOnceAndReachesPreviousHandler() {
        List<Throwable> received = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> received.add(e));
        TestSupport.launch();
        TestSupport.launch();

        RuntimeException crash = new RuntimeException("boom");
        // Calls the handler now installed as default directly, as the runtime would for an
        // uncaught exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashReportHandler");
        assertEquals(1, logs.size());
        assertSame(crash, logs.get(0).throwable);
        assertEquals(1, received.size());
        assertSame(crash, received.get(0));
    }
}
