/*
 * Wraps the Mars Xlog native logger in static helpers: the static block loads the native
 * libraries, open() installs an Xlog appender under a log directory, and logDebug formats a
 * message, prefixes it with the caller's file and line, and routes it through logAtLevel to the
 * Xlog Log facade. The static fields logPath, level and consoleLogOpen are shared state; open()
 * reads all three, so they take effect there only if set before it runs, and level also filters
 * each write in logAtLevel.
 */
package com.android.logupload;

import android.util.Log;

import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Locale;

/**
 * Xlog 封装类
 */
public abstract class AccLog {
    private final static String TAG = "ACC_LOG";
    /**
     * When non-null, this replaces whatever path is passed to open().
     */
    public static String logPath;
    /**
     * Minimum level that logAtLevel lets through and that open() hands to Xlog; the switch in
     * logAtLevel maps 0 to verbose up to 4 and 5 to error.
     */
    public static int level = 1;
    public static boolean consoleLogOpen = true;

    static {
        // Runs once, when the class is first used, so the native code is loaded before open()
        // makes any Xlog call.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    /**
     * 初始化 xLog
     *
     * @param path      日志路径
     * @param expiredIn 过期时间（秒）
     * @param pubKey    公钥
     */
    public static void open(String path, long expiredIn, String pubKey) {
        // A preset logPath wins over the argument; if both are null, open() returns after an
        // Android log line and Xlog is never installed.
        if(AccLog.logPath != null) {
            path = AccLog.logPath;
        }
        if (path == null) {
            Log.e(AccLog.TAG, "===========log file path cannot be null========");
            return;
        }

        File logPathFile = new File(path);
        // mkdir() returns false both when creation fails and when the directory already exists, so
        // exists() tells the two apart; mkdir creates only the last path segment, so a missing
        // parent makes open() give up.
        if (!logPathFile.mkdir() && !logPathFile.exists()) {
            Log.e(AccLog.TAG, "===========fail to find log file path!========" + path);
            return;
        } else if (!logPathFile.exists()) {
            logPathFile.mkdir();
            Log.i(AccLog.TAG, path + ":mkdir");
        }
        Xlog xlog = new Xlog();
        xlog.setMaxAliveTime(0, expiredIn);
        com.tencent.mars.xlog.Log.setLogImp(xlog);
        com.tencent.mars.xlog.Log.setConsoleLogOpen(AccLog.consoleLogOpen);
        // The subdirectories are built by concatenation, so path must end with a separator:
        // "/x/log/" gives "/x/log/mmap/" and "/x/log/xlog/".
        String mmapPath = path + "mmap/";
        String xlogPath = path + "xlog/";
        String namePreFix = "acc_log";
        // Output files use the acc_log prefix, and pubKey is passed straight to Xlog for its log
        // encryption.
        Xlog.open(
                false,
                AccLog.level,
                0,
                mmapPath,
                xlogPath,
                namePreFix,
                pubKey);
    }

    /**
     * This only updates the flag; it reaches Xlog the next time open() runs.
     */
    public static void setConsoleLogOpen(boolean consoleLogOpen) {
        AccLog.consoleLogOpen = consoleLogOpen;
    }

    /**
     * Produces "[File.java:42] message"; the location is found by a stack walk on every call, and
     * its frame offset depends on being reached through logDebug.
     */
    public static String formatWithLocation(String format, Throwable ex, Object... args) {
        //TODO 此处性能差，待优化
        return "[" + getCallerLocation() + "] " + formatMessage(format, ex, args);
    }

    /**
     * 刷写日志
     *
     * @param isSync 是否为同步操作 true 代表同步 false 代表异步
     */
    public static void flushLogs(boolean isSync) {
        com.tencent.mars.xlog.Log.appenderFlushSync(isSync);
    }

    /**
     * format goes through String.format only when there are arguments left to consume: with no
     * throwable any argument counts, but a set ex is taken to be the last argument, so two are
     * needed. ("x=%d", e, 5, e) is formatted, while ("failed", e, e) is kept as written.
     */
    public static String formatMessage(String format, Throwable ex, Object... args) {
        String message = format;
        if (args != null && (ex == null && args.length > 0 || args.length > 1)) {
            // Locale.US gives the same number formatting on every device; a mismatch between
            // format and arguments throws to the caller.
            message = String.format(Locale.US, format, args);
        }
        if (ex != null) {
            message += "\n" + Log.getStackTraceString(ex);
        }
        return message;
    }

    /**
     * Xlog 封装，Log.d
     *
     * @param tag    用于区分生产者 & 消费者
     * @param format 消息类型
     * @param args   消息参数
     */
    public static void logDebug(String tag, String format, Object... args) {
        // The message is fully built before logAtLevel checks the level, so formatting is paid
        // even for filtered messages.
        logAtLevel(1, tag, formatWithLocation(format, extractThrowable(args), args));
    }

    /**
     * A trailing Throwable in the varargs is treated as the exception to log; only the last slot
     * is checked.
     */
    public static Throwable extractThrowable(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object possibleThrowable = args[args.length - 1];
        if (!(possibleThrowable instanceof Throwable)) {
            return null;
        }
        return (Throwable) possibleThrowable;
    }

    /**
     * Finds the first AccLog frame, getCallerLocation itself, and steps three frames out past
     * formatWithLocation and logDebug to reach their caller. On the path logDebug →
     * formatWithLocation → getCallerLocation, that is the frame that called logDebug.
     */
    public static String getCallerLocation() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String className = AccLog.class.getName();
        int i = 0;
        for (i = 0; i < elements.length; i++) {
            if (elements[i].getClassName().equals(className)) {
                i += 3;
                break;
            }
        }
        String fileName = elements[i].getFileName();
        int lineNumber = elements[i].getLineNumber();
        return fileName + ":" + lineNumber;
    }

    /**
     * Levels 4 and 5 both log as error; a level above 5 passes the filter but matches no case, so
     * nothing is written.
     */
    public static void logAtLevel(int level, String tag, String value) {
        if (level < AccLog.level) {
            return;
        }
        switch (level) {
            case 0:
                com.tencent.mars.xlog.Log.v(tag, value);
                break;
            case 1:
                com.tencent.mars.xlog.Log.d(tag, value);
                break;
            case 2:
                com.tencent.mars.xlog.Log.i(tag, value);
                break;
            case 3:
                com.tencent.mars.xlog.Log.w(tag, value);
                break;
            case 4:
            case 5:
                com.tencent.mars.xlog.Log.e(tag, value);
                break;
        }
    }
}
