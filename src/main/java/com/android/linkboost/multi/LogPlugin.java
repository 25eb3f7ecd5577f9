/*
 * A plugin contract for log files. init chooses a target, setDataKey and setSign supply
 * identifying values, writeLog records each line, and uploadLogFile sends the files, reporting
 * progress and the outcome through UploadStatusListener.
 */
package com.android.linkboost.multi;

/**
 * Writes the SDK's log lines to files and uploads them.
 */
public interface LogPlugin {
    void init(int target);

    void setDataKey(String uuId, String dataKey);

    void setSign(String appId, String deviceName, String sign);

    void setUploadStatsListener(UploadStatusListener listener);

    void checkConfig(long lastReportTime);

    int getLogLevel();

    void uploadLogFile();

    void writeLog(String tag, String msg);

    interface UploadStatusListener {
        void onUploadProgress(long cur, long total);

        void onUploadSuccess();

        void onUploadFailed(String msg);
    }
}
