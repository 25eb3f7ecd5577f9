/*
 * Writes app logs through AccLog and uploads the current log file to a presigned URL on a
 * background thread, retrying failed uploads. A call to uploadLogFile flushes logs, picks a file
 * in xlog/, copies it to upload/ and hands the copy to LogFileUploader. The uploader's events come
 * back through UploadCallback. That callback retries failures, forwards progress and results to
 * the caller's listener, and deletes both copies after a success. Upload state lives in instance
 * fields shared by the upload threads and the callback.
 */
package com.android.logupload;

import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.LogPlugin;

import java.util.HashMap;

public class LogUploader extends LogClient {
    public static LogUploader instance = null;
    public LogPlugin.UploadStatusListener uploadStatusListener;
    public final LogFileUploader uploader;
    public final String baseDir;
    /**
     * Name of the file picked by the latest upload. The success callback deletes this name from
     * both folders, so a newer upload changes which file gets deleted.
     */
    public String cacheFileName;

    public int retryCount = 0;
    public String uploadUrl;
    public HashMap<String, String> uploadHeaders;

    /**
     * baseDir is joined directly with "xlog/" and "upload/", so it must end in a path separator:
     * "/data/logs/" gives "/data/logs/xlog/".
     */
    public LogUploader(String baseDir, long expiredSeconds, String pubKey) {
        uploader = new LogFileUploader();
        this.baseDir = baseDir;
        AccLog.setConsoleLogOpen(false);
        AccLog.open(baseDir, expiredSeconds, pubKey);
        // Uploader events reach UploadCallback first, so retries and cleanup happen before the
        // caller's listener is told.
        uploader.setUploadStatsListener(new UploadCallback());
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments.
     */
    public static LogClient getInstance(String baseDir, long expiredSeconds, String pubKey) {
        if (instance == null) {
            instance = new LogUploader(baseDir, expiredSeconds, pubKey);
        }
        return instance;
    }

    @Override
    public void setUploadStatsListener(LogPlugin.UploadStatusListener uploadStatusListener) {
        this.uploadStatusListener = uploadStatusListener;
    }

    @Override
    public void writeLog(String tag, String msg) {
        AccLog.logDebug(tag, msg);
    }

    @Override
    public void uploadLogFile(String presignUrl) {
        // Uploads with no extra headers; null is passed on to the uploader as the header map.
        uploadLogFile(presignUrl, null);
    }

    @Override
    public void uploadLogFile(String presignUrl, HashMap<String, String> headers) {
        // Returns at once; the work runs on a new thread, and every call, including each retry,
        // starts its own thread.
        Thread uploadThread = new Thread(() -> {
            // URL and headers are kept so a retry from the callback can repeat the same upload.
            this.uploadUrl = presignUrl;
            this.uploadHeaders = headers;
            AccLog.flushLogs(true);
            cacheFileName = FileUtil.getUploadFileName(baseDir + "xlog/");
            // Failures found here, like the copy failure and exceptions below, go straight to the
            // caller's listener and skip the retry in UploadCallback; only failures reported by
            // the uploader are retried.
            if (TextUtils.isEmpty(cacheFileName)) {
                Log.e("UploadService", "No valid cache logs");
                if (uploadStatusListener != null) {
                    uploadStatusListener.onUploadFailed("No valid cache logs");
                }
                return;
            }
            try {
                // The copy in upload/ keeps the same name and is the file that gets sent. Both
                // copies stay on disk unless the upload succeeds.
                boolean copyFlag = FileUtil.copyFile(baseDir + "xlog/", cacheFileName, baseDir + "upload/", cacheFileName);
                if (copyFlag) {
                    uploader.upload(presignUrl, baseDir + "upload/" + cacheFileName, headers);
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


    /**
     * Listener registered on the uploader; it reads and writes the outer instance's fields.
     */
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
            // Resetting here gives the next upload a full set of retries.
            retryCount = 0;
            if (uploadStatusListener != null) {
                uploadStatusListener.onUploadSuccess();
            }
            // Deletion comes after the caller's success notification and uses cacheFileName as it
            // stands when the callback runs.
            FileUtil.deleteCacheFile(baseDir + "xlog/", cacheFileName);
            FileUtil.deleteCacheFile(baseDir + "upload/", cacheFileName);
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
                    // The pause blocks whichever thread delivered the failure, and the retry
                    // reuses the stored URL and headers. An interrupt is rethrown unchecked and
                    // skips the retry.
                    Thread.sleep(1000);
                    uploadLogFile(uploadUrl, uploadHeaders);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Log.e("UploadService", "Retry failed: " + message);
                // Reset before notifying, so an upload started from the listener gets fresh
                // retries; the log files are left in place.
                retryCount = 0;
                if (uploadStatusListener != null) {
                    uploadStatusListener.onUploadFailed(message);
                }
            }
        }
    }

}
