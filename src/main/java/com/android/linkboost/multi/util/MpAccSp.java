/*
 * Stores and reads the accelerator's settings in two SharedPreferences files. "a1", held in the
 * static prefs field, keeps server-pushed thresholds, ids and timestamps. "activate_data_info"
 * keeps the sn, data key and vendor, which pass through AesGcmUtil with a fixed key string.
 * setContext must run before any other call. saveConfig writes a whole config in one batch, and
 * each getter reads one key back with a hard-coded default. The "a1" getters catch exceptions and
 * return that default, while the activation accessors, setLastReportTime and saveConfig let
 * exceptions reach the caller.
 */
package com.android.linkboost.multi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.GetConfigResponse;
import com.android.linkboost.multi.models.GetSlaConfigReply;

public class MpAccSp {

    /**
     * Set only by setContext. getActivatePrefs opens its file from this context on every call.
     */
    public static Context context;

    /**
     * Handle to the "a1" file. It stays null until setContext runs, so a getter called earlier
     * throws NullPointerException inside its try and returns its default.
     */
    public static SharedPreferences prefs;

    // 返回A3
    public static long getLastConfigTime() {
        try {
            // -1 means saveConfig has not stored a config time yet.
            return prefs.getLong("a3", -1);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean isA10Enabled() {
        try {
            // a10 is taken from the response itself, not from its SLA config, and is refreshed by
            // every saveConfig.
            return prefs.getBoolean("a10", false);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    // 返回A6
    public static int getPathCount() {
        try {
            // Reading a key with a type other than the one it was written with throws
            // ClassCastException, which lands in the catch and returns the default. saveConfig
            // writes a6 with putInt, which matches this getInt.
            return prefs.getInt("a6", 4);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 4;
        }
    }

    // 返回A7
    public static int getPathSwitchLimit() {
        try {
            // Holds the value saveConfig takes from getMaxRttCount.
            return prefs.getInt("a7", 4);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 4;
        }
    }

    // 返回A8
    public static long getRecoveryWindow() {
        try {
            // Holds the value saveConfig takes from getMaxRtt. Because it is written with putLong,
            // it must be read with getLong.
            return prefs.getLong("a8", 400);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 400;
        }
    }

    // 返回A9
    public static long getKeepAliveInterval() {
        try {
            // Holds the value saveConfig takes from getAccAvgRttException.
            return prefs.getLong("a9", 130);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 130;
        }
    }
    
    public static int getRttDiffThreshold() {
        try {
            // Returns 0 both when the key is absent and on error, and records only a stack trace,
            // not an MpAccLog entry.
            return prefs.getInt("rtt_diff_threshold", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getSn() {
        // Reads the activation file, not prefs. context must already be set, or this throws
        // NullPointerException to the caller.
        String sn = getActivatePrefs().getString("sn", "");
        // An empty stored value returns "" without calling decrypt, so a device that was never
        // activated reads as empty.
        if (sn.isEmpty()) {
            return "";
        }
        // The key string must stay identical to the one setSn passes to encrypt.
        return AesGcmUtil.decrypt("MpAccSpMasterKey", sn);
    }

    // 返回B1
    public static long getHeartbeatInterval() {
        // Holds the value saveConfig takes from getEscapeWindowTime. 60000 applies until then.
        try {
            return prefs.getLong("b1", 60000);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 60000;
        }
    }

    // 返回B2
    public static int getB2Count() {
        try {
            // Holds the value saveConfig takes from getAccBenchmarkRtt.
            return prefs.getInt("b2", 66);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 66;
        }
    }

    // 返回B3
    public static int getAckThreshold() {
        // Holds the value saveConfig takes from getAccBenchmarkRttDiff.
        try {
            return prefs.getInt("b3", 10);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 10;
        }
    }

    // 返回B4
    public static long getB4Interval() {
        try {
            // Holds the value saveConfig takes from getStableMeasureTime.
            return prefs.getLong("b4", 300000);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 300000;
        }
    }

    public static int getJitterDelay() {
        try {
            return prefs.getInt("jitterDelay", 0);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    public static int getMaxRttThreshold() {
        try {
            // getMaxDelayUntilFailed and getMaxRttDisableAggregation share the default 460, but
            // each reads its own key, so the three can differ once a config is saved.
            return prefs.getInt("maxRttThreshold", 460);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 460;
        }
    }

    public static float getMinRttFactor() {
        try {
            // getFloat takes a float default, so the int literal 15 widens to 15.0f, both here and
            // in the catch.
            return prefs.getFloat("minRttFactor", 15);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 15;
        }
    }

    public static float getLatestRttFactor() {
        try {
            return prefs.getFloat("latestRttFactor", 5);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 5;
        }
    }

    public static int getMinWaitingWhenPathFailed() {
        try {
            return prefs.getInt("minWaitingWhenPathFailed", 3);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 3;
        }
    }

    public static int getMinSwitchRtt() {
        try {
            return prefs.getInt("minSwitchRTT", 20);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 20;
        }
    }

    public static float getSwitchTolerance() {
        try {
            return prefs.getFloat("switchTolerance", 1.125f);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 1.125f;
        }
    }

    public static boolean isAutoSwitchDisabled() {
        try {
            return prefs.getBoolean("disableAutoSwitch", false);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static int getMinDelayUntilLost() {
        try {
            return prefs.getInt("minDelayUntilLost", 150);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 150;
        }
    }

    public static int getMaxDelayUntilFailed() {
        try {
            return prefs.getInt("maxDelayUntilFailed", 460);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 460;
        }
    }

    public static float getTimeReorderingFraction() {
        try {
            return prefs.getFloat("timeReorderingFraction", 2.25f);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 2.25f;
        }
    }

    public static int getMaxRttDisableAggregation() {
        try {
            return prefs.getInt("maxRttDisableAggregation", 460);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 460;
        }
    }

    public static int getPathIdleTimeout() {
        try {
            return prefs.getInt("pathIdleTimeout", 1);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 1;
        }
    }

    public static boolean isSinglePathSmoothingEnabled() {
        try {
            return prefs.getBoolean("enableSinglePathSmoothing", false);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static float getDelayFactor() {
        try {
            return prefs.getFloat("delayFactor", 0.125f);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 0.125f;
        }
    }

    public static long getDelayRemindTime() {
        try {
            // As in getRttDiffThreshold, failures here are not written to MpAccLog.
            return prefs.getLong("delay_remind_time", 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10000;
    }

    public static int getJitterDiffThreshold() {
        try {
            // The default is negative, unlike the other thresholds here. A caller gets -20
            // whenever no config has been saved or the read fails.
            return prefs.getInt("jitter_diff_threshold", -20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -20;
    }

    public static String getDataKey() {
        // Follows the same steps as getSn, reading the value setDataKey stored.
        String dataKey = getActivatePrefs().getString("datakey", "");
        if (dataKey.isEmpty()) {
            return "";
        }
        return AesGcmUtil.decrypt("MpAccSpMasterKey", dataKey);
    }

    public static String getVendor() {
        String vendor = getActivatePrefs().getString("vendor", "");
        if (vendor.isEmpty()) {
            return "";
        }
        return AesGcmUtil.decrypt("MpAccSpMasterKey", vendor);
    }

    // 返回deviceId
    public static String getDeviceId() {
        try {
            // device_id is kept in plain form in "a1". Both setDeviceId and saveConfig write it,
            // so a later saveConfig overwrites a value set by setDeviceId.
            return prefs.getString("device_id", "");
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    // 返回tenantId
    public static String getTenantId() {
        try {
            return prefs.getString("tenant_id", "");
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    public static int getMaxRetryTimes() {
        try {
            return prefs.getInt("maxRetryTimes", 3);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 3;
        }
    }

    public static void setDataKey(String dataKey) {
        SharedPreferences.Editor e = getActivatePrefs().edit();
        // Only the encrypted form is stored, and getDataKey reads it back. apply writes to disk
        // asynchronously, but the in-memory value changes at once, so a reader in the same process
        // sees it immediately.
        e.putString("datakey", AesGcmUtil.encrypt("MpAccSpMasterKey", dataKey));
        e.apply();
    }

    public static void setVendor(String vendor) {
        SharedPreferences.Editor e = getActivatePrefs().edit();
        e.putString("vendor", AesGcmUtil.encrypt("MpAccSpMasterKey", vendor));
        e.apply();
    }

    public static void setSn(String sn) {
        SharedPreferences.Editor e = getActivatePrefs().edit();
        e.putString("sn", AesGcmUtil.encrypt("MpAccSpMasterKey", sn));
        e.apply();
    }

    public static void setDeviceId(String deviceId) {
        try {
            // Unlike setSn and the other activation setters, this one swallows failures, so
            // calling it before setContext does nothing and reports only a stack trace.
            SharedPreferences.Editor e = prefs.edit();
            e.putString("device_id", deviceId);
            e.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAccMode() {
        try {
            // Mode 1 applies until saveConfig stores the accMode passed to it.
            return prefs.getInt("acc_mode", 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String getLogReportAddress() {
        try {
            return prefs.getString("log_report_address", "");
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    public static float getOuterCwndGain() {
        try {
            return prefs.getFloat("outerCwndGain", 1.0f);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return 1.0f;
        }
    }

    public static boolean isIgnorePotentiallyFailed() {
        try {
            return prefs.getBoolean("ignorePotentiallyFailed", false);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    // 返回A2
    public static long getLastReportTime() {
        try {
            return prefs.getLong("a2", -1);
        } catch (Exception e) {
            MpAccLog.e("MpAccSp", e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    public static void setLastReportTime(long lastReportTime) {
        // There is no try block here, so calling this before setContext throws
        // NullPointerException to the caller.
        SharedPreferences.Editor e = prefs.edit();
        e.putLong("a2", lastReportTime);
        e.apply();
    }

    public static SharedPreferences getActivatePrefs() {
        // Opens the activation file on every call. The system caches SharedPreferences by name, so
        // repeated calls return the same instance.
        return context.getSharedPreferences("activate_data_info", Context.MODE_PRIVATE);
    }

    public static void saveConfig(GetConfigResponse getConfigResponse, int accMode) {
        // A null SLA config or threshold config throws NullPointerException out of this method
        // before apply runs, so nothing from the response is stored.
        GetSlaConfigReply reply = getConfigResponse.getSlaConfig();
        // Every key goes into one editor and one apply, so the in-memory values change together.
        SharedPreferences.Editor e = prefs.edit();
        // Each put type must match the getter that reads the key (putLong with getLong, putInt
        // with getInt, and so on). A mismatch makes that getter fall back to its default on every
        // read.
        e.putLong("a3", getConfigResponse.getConfigTime());
        e.putBoolean("a4", reply.isAbnormalEventEscapeEnable());
        e.putBoolean("a5", reply.isAbnormalEventReportEnable());
        e.putBoolean("a10", getConfigResponse.isA10Enabled());

        GetSlaConfigReply.DynamicThresholdConfig dynamicThresholdConfig =
                reply.getDynamicThresholdConfig();
        // 读取时的缺省值如下
        e.putInt("a6", dynamicThresholdConfig.getPacketLossCount()); // 默认4
        e.putInt("a7", dynamicThresholdConfig.getMaxRttCount()); // 默认4
        e.putLong("a8", dynamicThresholdConfig.getMaxRtt()); // 默认400
        e.putLong("b1", dynamicThresholdConfig.getEscapeWindowTime()); // 默认60000
        e.putLong("a9", dynamicThresholdConfig.getAccAvgRttException()); // 默认130
        e.putInt("b2", dynamicThresholdConfig.getAccBenchmarkRtt()); // 默认66
        e.putInt("b3", dynamicThresholdConfig.getAccBenchmarkRttDiff()); // 默认10
        e.putLong("b4", dynamicThresholdConfig.getStableMeasureTime()); // 默认300000
        e.putInt("jitter_diff_threshold", dynamicThresholdConfig.getJitterDiffThreshold()); // 默认jitter变化阈值
        e.putInt("rtt_diff_threshold", dynamicThresholdConfig.getRttDiffThreshold()); // 默认rtt变化阈值
        e.putLong("delay_remind_time", dynamicThresholdConfig.getDelayRemindTime()); // 默认时延提醒间隔
        e.putInt("maxRttThreshold", dynamicThresholdConfig.getMaxRttThreshold());
        e.putFloat("minRttFactor", dynamicThresholdConfig.getMinRttFactor());
        e.putFloat("latestRttFactor", dynamicThresholdConfig.getLatestRttFactor());
        e.putInt("minWaitingWhenPathFailed", dynamicThresholdConfig.getMinWaitingWhenPathFailed());
        e.putInt("minSwitchRTT", dynamicThresholdConfig.getMinSwitchRtt());
        e.putFloat("switchTolerance", dynamicThresholdConfig.getSwitchTolerance());
        e.putBoolean("disableAutoSwitch", dynamicThresholdConfig.isDisableAutoSwitch());
        e.putInt("minDelayUntilLost", dynamicThresholdConfig.getMinDelayUntilLost());
        e.putInt("maxDelayUntilFailed", dynamicThresholdConfig.getMaxDelayUntilFailed());
        e.putFloat("timeReorderingFraction", dynamicThresholdConfig.getTimeReorderingFraction());
        e.putInt("maxRttDisableAggregation", dynamicThresholdConfig.getMaxRttDisableAggregation());
        e.putInt("jitterDelay", dynamicThresholdConfig.getJitterDelay());
        e.putInt("pathIdleTimeout", dynamicThresholdConfig.getPathIdleTimeout());
        e.putBoolean("enableSinglePathSmoothing", dynamicThresholdConfig.isEnableSinglePathSmoothing());
        e.putFloat("delayFactor", dynamicThresholdConfig.getDelayFactor());
        e.putInt("maxRetryTimes", dynamicThresholdConfig.getMaxRetryTimes());
        e.putFloat("outerCwndGain", dynamicThresholdConfig.getOuterCwndGain());
        e.putBoolean("ignorePotentiallyFailed", dynamicThresholdConfig.isIgnorePotentiallyFailed());
        // Passing null to putString removes the key, so if the response returns null here,
        // getDeviceId, getTenantId or getLogReportAddress return "" afterwards.
        e.putString("device_id", getConfigResponse.getDeviceId());
        e.putString("tenant_id", getConfigResponse.getTenantId());
        e.putString("log_report_address", getConfigResponse.getLogReportAddress());
        // accMode comes from the caller, not from the response, and getAccMode reads it back.
        e.putInt("acc_mode", accMode);
        e.apply();
    }

    public static void setContext(Context appContext) {
        context = appContext;
        // The "a1" name here is the file every prefs-based getter reads and saveConfig writes.
        // Both fields must be set before any other method in this class is used.
        prefs = context.getSharedPreferences("a1", Context.MODE_PRIVATE);
    }
}
