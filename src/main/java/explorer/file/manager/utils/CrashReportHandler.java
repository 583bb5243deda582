package explorer.file.manager.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was
 * installed before, so the platform still ends the process.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReportHandler";

    /**
     * Null when no handler was installed before. The crash is then only logged.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Private: only attach creates one, so the previous handler is captured when it is installed.
     */
    private CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    public static void attach(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Every activity attaches on create; the handler is installed only once.
        if (!(current instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logs before delegating, since the handler it hands on to may end the process.
        Log.e(TAG, "Crash in thread " + thread.getName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
