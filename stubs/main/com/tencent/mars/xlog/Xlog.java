package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the logging library's file appender (members the code calls only): lines at or
 * above the opened level are appended as plain text to "<logDir>/<prefix>_<yyyyMMdd>.xlog"; files
 * older than the maximum alive time are removed when it opens. The public key it was opened with is
 * kept, so it can be read back; lines are not encrypted with it.
 */
public class Xlog {
    static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static volatile int openLevel;
    private static volatile File logDir;
    private static volatile String prefix = "log";
    private static volatile long maxAliveSeconds = 10L * 24 * 60 * 60;
    public static volatile String pubKey;

    public void setMaxAliveTime(long cacheAliveSeconds, long aliveSeconds) {
        maxAliveSeconds = aliveSeconds;
    }

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String dir, String namePrefix,
                            String pubKey) {
        openLevel = level;
        logDir = new File(dir);
        prefix = namePrefix;
        Xlog.pubKey = pubKey;
        logDir.mkdirs();
        File[] old = logDir.listFiles();
        long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000;
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].lastModified() < oldest) {
                old[i].delete();
            }
        }
    }

    static synchronized void write(int level, String tag, String msg) {
        File dir = logDir;
        if (dir == null || level < openLevel) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + LEVELS[level] + "/"
                    + tag + ": " + msg + "\n");
        } catch (IOException e) {
            System.err.println("xlog: " + e);
        }
    }
}
