/*
 * Filters each log line by level, then writes it to android.util.Log while logging is enabled and
 * passes it to the LogInfoCallback whenever one is set. The level, the switch and the callback are
 * volatile statics, so any thread may change them. initCrashReport chains a handler that logs
 * uncaught exceptions through the same path.
 */
package com.android.linkboost.multi.log;

import android.util.Log;

import com.android.linkboost.multi.LogInfoCallback;

/**
 * The SDK's log: lines at or above the set level (0 debug, 1 info, 2 warn, 3 error) go to
 * android.util.Log while logging is enabled, and to the LogInfoCallback when one is set.
 */
public class MpAccLog {
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;

    private static volatile boolean logEnable = true;
    private static volatile int logLevel = DEBUG;
    private static volatile LogInfoCallback logInfoCallback;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogInfoCallback(LogInfoCallback callback) {
        logInfoCallback = callback;
    }

    /**
     * Logs an uncaught exception of any thread before the previous handler ends the process.
     */
    public static void initCrashReport() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Returning early keeps repeated calls from wrapping a CrashHandler inside another, which
        // would log each crash twice.
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        // Lines below the level reach neither Log nor the callback; for example, setLogLevel(2)
        // keeps only WARN and ERROR.
        if (level < logLevel) {
            return;
        }
        // A null message becomes the text "null".
        String line = String.valueOf(msg);
        if (logEnable) {
            // Log.DEBUG is 3, so levels 0 to 3 map to Android's DEBUG, INFO, WARN and ERROR
            // priorities, 3 to 6.
            Log.println(Log.DEBUG + level, tag, line);
        }
        // The callback is read once into a local so a concurrent setLogInfoCallback(null) cannot
        // clear it between the null check and the call.
        LogInfoCallback callback = logInfoCallback;
        if (callback != null) {
            callback.onLogInfoUpdate(tag, line);
        }
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e(t.getName(), "crash: " + Log.getStackTraceString(e));
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
