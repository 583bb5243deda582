/*
 * Holds the SDK's debug switch and wraps its logging. Every log method writes to Android's Log
 * only while the static debugEnabled flag is set. That flag changes only in setDebug or
 * setForceDebug, and only when the MD5 hex digest of the given string matches a fixed value.
 * setForceDebug also raises the log levels of several bundled ad SDKs. The class also has setters
 * that write URL overrides into AdConfig's static fields.
 */
package com.telveza.ads.utils;

import android.app.Activity;
import android.util.Log;

import com.telveza.ads.ad.AdConfig;
import com.millennialmedia.MMLog;
import com.mopub.common.logging.MoPubLog;
import com.smaato.soma.debug.Debugger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.logging.Level;

public class D {
    /**
     * Starts false and is read by every logging method without synchronization.
     */
    private static boolean debugEnabled;

    static {
        D.debugEnabled = false;
    }

    /**
     * Can turn debugging on or off, but only for a matching d. A null or non-matching d leaves the
     * flag unchanged.
     */
    public static void setDebug(boolean enabled, final String d) {
        if (d != null) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(d.getBytes());
                final byte[] digest = messageDigest.digest();
                final BigInteger bigInt = new BigInteger(1, digest);
                String hashtext;
                // BigInteger.toString(16) drops leading zeros, so this loop left-pads the text to
                // 32 hex characters. For example, a digest whose first byte is 0x0a prints 31
                // characters and gets one "0".
                for (hashtext = bigInt.toString(16); hashtext.length() < 32; hashtext = "0" + hashtext) {
                }
                if ("3cfd26c53d229c06244b6d20909a3f5a".equals(hashtext)) {
                    D.debugEnabled = enabled;
                }
            } catch (Throwable e) {
                // Failures are logged through logWarning, which prints only if debugging is
                // already on.
                logWarning("D", e.getMessage());
            }
        }
    }

    /**
     * Unlike setDebug, this can only turn debugging on. It also turns on verbose output in the
     * bundled MMLog, Smaato Debugger and MoPub loggers.
     */
    public static void setForceDebug(final String d, final Activity context) {
        if (d != null) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(d.getBytes());
                final byte[] digest = messageDigest.digest();
                final BigInteger bigInt = new BigInteger(1, digest);
                String hashtext;
                for (hashtext = bigInt.toString(16); hashtext.length() < 32; hashtext = "0" + hashtext) {
                }
                if ("3cfd26c53d229c06244b6d20909a3f5a".equals(hashtext)) {
                    D.debugEnabled = true;
                    MMLog.setLogLevel(0);
                    com.appnexus.opensdk.mm.e.a(0);
                    Debugger.setDebugMode(3);
                    MoPubLog.LOGGER.setLevel(Level.ALL);
                    MoPubLog.LOG_HANDLER.setLevel(Level.ALL);
                }
            } catch (Throwable e) {
                logWarning("D", e.getMessage());
            }
        }
    }

    /**
     * These setters do not check the debug flag, so they take effect whether or not debugging is
     * on.
     */
    public static void setHardcodeUrl(final String url) {
        AdConfig.hardcodeUrl = url;
    }

    public static void setHardcodeUrlJSON(final String json) {
        AdConfig.hardcodeUrlJson = json;
    }

    public static boolean isDebugEnabled() {
        return D.debugEnabled;
    }

    public static void logDebug(final String tag, final String message) {
        if (D.debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(final String tag, final String message) {
        if (D.debugEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Joins each argument's toString with single spaces and trims the trailing one. A null element
     * throws NullPointerException, but only while debugging is on.
     */
    public static void logErrorArgs(final String tag, final Object... messages) {
        if (D.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            for (int length = messages.length, i = 0; i < length; ++i) {
                sb.append(messages[i].toString() + " ");
            }
            Log.e(tag, sb.toString().trim());
        }
    }

    public static void logWarning(final String tag, final String message) {
        if (D.debugEnabled) {
            Log.w(tag, message);
        }
    }

    /**
     * The stack trace is formatted even when debugging is off, and logError then drops it.
     */
    public static void logException(final String tag, final Throwable ex) {
        try {
            logError(tag, android.util.Log.getStackTraceString(ex));
        } catch (Exception ex2) {
        }
    }

    public static void logStackTrace(final String tag) {
        // A new Throwable captures the current call stack for logging. It is never thrown.
        final Throwable tr = new Throwable();
        try {
            logDebug(tag, android.util.Log.getStackTraceString(tr));
        } catch (Exception ex) {
        }
    }

    /**
     * Logs one line per Log call. The text before the first newline goes out as a single piece,
     * and every later piece starts with its own newline, so "a\nb" logs "a" and "\nb". Null text
     * throws a NullPointerException.
     */
    public static void logLong(final String tag, final String text) {
        if (isDebugEnabled()) {
            int i = 0;
            while (true) {
                final int next = text.indexOf("\n", i + 1);
                if (next <= 0) {
                    break;
                }
                logDebug(tag, text.substring(i, next));
                i = next;
            }
            logDebug(tag, text.substring(i));
        }
    }
}
