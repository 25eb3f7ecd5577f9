package com.android.logupload;

import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.LogPlugin;

import java.util.HashMap;

/**
 * Collects debug logs through AccLog and uploads the newest cached log file; retries up to three
 * times before reporting failure to the outer listener.
 */
public class LogUploader extends LogClient {
    public static LogUploader instance = null;
    public LogPlugin.UploadStatusListener uploadStatusListener;
    public final LogFileUploader uploader;
    public final String baseDir;
    public String cacheFileName;

    public int retryCount = 0;
    public String filePath;
    public HashMap uploadParams;

    public LogUploader(String baseDir, long maxFileSize, String nameprefix) {
        uploader = new LogFileUploader();
        this.baseDir = baseDir;
        AccLog.setConsoleLogOpen(false);
        AccLog.open(baseDir, maxFileSize, nameprefix);
        uploader.setUploadStatsListener(new UploadCallback());
    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance even
     * with a different baseDir. The null check is not synchronized.
     */
    public static LogClient getInstance(String baseDir, long maxFileSize, String nameprefix) {
        if (instance == null) {
            instance = new LogUploader(baseDir, maxFileSize, nameprefix);
        }
        return instance;
    }

    @Override
    public void setUploadStatsListener(LogPlugin.UploadStatusListener uploadStatusListener) {
        this.uploadStatusListener = uploadStatusListener;
    }

    @Override
    public void wirteLog(String tag, String msg) {
        AccLog.logDebug(tag, msg);
    }

    @Override
    public void uploadLogFile(String presignUrl) {
        uploadLogFile(presignUrl, null);
    }

    @Override
    public void uploadLogFile(String presignUrl, HashMap parameters) {
        Thread uploadThread = new Thread(() -> {
            // URL and parameters are kept so a retry from the callback can repeat the same upload.
            this.filePath = presignUrl;
            this.uploadParams = parameters;
            // Flushes buffered logs first so the chosen cache file holds the latest entries.
            AccLog.flushLogs(true);
            cacheFileName = FileUtil2.getUploadFileName(baseDir + "xlog/");
            if (TextUtils.isEmpty(cacheFileName)) {
                Log.e("UploadService", "No valid cache logs");
                if (uploadStatusListener != null) {
                    uploadStatusListener.onUploadFailed("No valid cache logs");
                }
                return;
            }
            try {
                // Uploads a copy in upload/ rather than the live file in xlog/, which AccLog may
                // still write to.
                boolean copyFlag = FileUtil2.copyFile(baseDir + "xlog/", cacheFileName, baseDir + "upload/", cacheFileName);
                if (copyFlag) {
                    uploader.upload(presignUrl, baseDir + "upload/" + cacheFileName, parameters);
                } else {
                    Log.e("UploadService", "File copy failed");
                    if (uploadStatusListener != null) {
                        uploadStatusListener.onUploadFailed("File copy failed");
                    }
                }
            } catch (Exception e) {
                if (uploadStatusListener != null) {
                    uploadStatusListener.onUploadFailed(e.getMessage());
                }
            }
        });
        uploadThread.start();
    }


    public class UploadCallback implements LogPlugin.UploadStatusListener {

        @Override
        public void onUploadProgress(long curSize, long totalSize) {
            if (uploadStatusListener != null) {
                uploadStatusListener.onUploadProgress(curSize, totalSize);
            }
        }

        @Override
        public void onUploadSuccess() {
            Log.i("UploadService", "onUploadSuccess");
            retryCount = 0;
            if (uploadStatusListener != null) {
                uploadStatusListener.onUploadSuccess();
            }
            // Both copies are removed only after success; on failure they remain for the retry.
            FileUtil2.deleteCacheFile(baseDir + "xlog/", cacheFileName);
            FileUtil2.deleteCacheFile(baseDir + "upload/", cacheFileName);
        }

        @Override
        public void onUploadFailed(String message) {
            Log.e("UploadService", "onUploadFailed: " + message);
            // retryCount is shared across calls and reset after a success or when retries are
            // exhausted. Each retry starts a new upload thread after one second, so at most four
            // attempts are made.
            if (retryCount < 3) {
                Log.w("UploadService", "Upload failed, start re-upload");
                retryCount++;
                try {
                    Thread.sleep(1000);
                    uploadLogFile(filePath, uploadParams);
                } catch (InterruptedException e) {
                    // An interrupt during the retry wait is rethrown unchecked on the callback
                    // thread.
                    throw new RuntimeException(e);
                }
            } else {
                Log.e("UploadService", "Retry failed: " + message);
                retryCount = 0;
                if (uploadStatusListener != null) {
                    uploadStatusListener.onUploadFailed(message);
                }
            }
        }
    }

}
