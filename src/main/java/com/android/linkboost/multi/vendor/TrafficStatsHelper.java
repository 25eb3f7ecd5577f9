/*
 * Wraps TrafficStats so the core can set a thread's stats tag or tag an existing socket
 * descriptor; errors are logged, and only setThreadTag reports them by answering false.
 */
package com.android.linkboost.multi.vendor;

import android.net.TrafficStats;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.log.MpAccLog;

/**
 * Attributes the core's sockets to a traffic tag.
 */
public class TrafficStatsHelper {
    public static boolean setThreadTag(int tag) {
        try {
            TrafficStats.setThreadStatsTag(tag);
            return true;
        } catch (Exception e) {
            MpAccLog.e("TrafficStatsHelper", "setThreadTag: " + e);
            return false;
        }
    }

    public static void tagSocket(int fd) {
        // fromFd duplicates the descriptor, and closing the duplicate leaves the caller's fd open.
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd)) {
            TrafficStats.tagFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception e) {
            MpAccLog.e("TrafficStatsHelper", "tagSocket: " + e);
        }
    }
}
