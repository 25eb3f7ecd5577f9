package com.android.linkboost.multi;

/**
 * Receives each line the SDK logs through MpAccLog.
 */
public interface LogInfoCallback {
    /**
     * tag is the logging class's tag, as in MpAccLog.i(TAG, ...).
     */
    void onLogInfoUpdate(String tag, String info);
}
