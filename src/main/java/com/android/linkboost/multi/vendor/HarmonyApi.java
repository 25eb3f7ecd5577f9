package com.android.linkboost.multi.vendor;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.util.SystemUtil;

/**
 * Binding a socket to an interface by name, which HarmonyOS's mobile networks need. Only
 * HarmonyOS offers it; elsewhere it binds nothing and answers false.
 */
public class HarmonyApi {
    private static final HarmonyApi instance = new HarmonyApi();

    public static HarmonyApi getInstance() {
        return instance;
    }

    public boolean bindSocket(String ifName, int fd) {
        MpAccLog.e("HarmonyApi", "bindSocket " + ifName + " fd:" + fd + " harmony:" + SystemUtil.isHarmonyOs());
        // Binds nothing and returns false on every platform. The HarmonyOS check only goes into
        // the log.
        return false;
    }
}
