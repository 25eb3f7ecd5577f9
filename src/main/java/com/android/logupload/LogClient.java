/*
 * Abstract entry point for writing and uploading logs; getInstance returns whatever
 * LogUploader.getInstance gives for the log directory, expiry in seconds and public key.
 */
package com.android.logupload;

import com.android.linkboost.multi.LogPlugin;

import java.util.HashMap;

public abstract class LogClient {
    public static LogClient getInstance(String logPath,long expiredSeconds, String publicKey) {
        return LogUploader.getInstance(logPath,expiredSeconds,publicKey);
    }
    public abstract void uploadLogFile(String url);
    public abstract void uploadLogFile(String url, HashMap<String, String> header);
    public abstract void writeLog(String tag, String msg);
    public abstract void setUploadStatsListener(LogPlugin.UploadStatusListener listener);
}
