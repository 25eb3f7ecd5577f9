package com.tencent.mars.xlog;

/**
 * Stand-in for the logging library's Log facade (members the code calls only): lines go to the
 * Xlog set as its implementation, and to the console when that is open.
 */
public class Log {
    private static volatile Xlog logImp;
    private static volatile boolean consoleLogOpen;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /** Lines are written as they come, so there is nothing buffered to flush. */
    public static void appenderFlushSync(boolean isSync) {
    }

    private static void log(int level, String tag, String msg) {
        if (logImp != null) {
            Xlog.write(level, tag, msg);
        }
        if (consoleLogOpen) {
            System.out.println(Xlog.LEVELS[level] + "/" + tag + ": " + msg);
        }
    }

    public static void v(String tag, String msg) {
        log(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(4, tag, msg);
    }
}
