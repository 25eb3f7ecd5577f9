/*
 * Uploads one file with an HTTP PUT of its raw bytes, streaming it in 4 KB chunks and reporting
 * progress, success or failure to an optional listener. An atomic flag lets only one upload run at
 * a time: a call made while another is running fails at once through the listener instead of
 * waiting. The flag is cleared when the transfer finishes or the URL is rejected.
 */
package com.android.logupload;

import android.util.Log;

import com.android.linkboost.multi.LogPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogFileUploader {
    /**
     * Taken with getAndSet(true) when upload starts and set back to false in the URL error path
     * and in the finally block.
     */
    public final AtomicBoolean uploadInProgress = new AtomicBoolean(false);
    public LogPlugin.UploadStatusListener uploadStatsListener;

    public void setUploadStatsListener(LogPlugin.UploadStatusListener listener) {
        this.uploadStatsListener = listener;
    }

    /**
     * Blocks for the whole transfer; filename is a full path, and header entries are set after the
     * defaults, so a Content-Type entry replaces application/octet-stream.
     */
    public void upload(String urlString, String filename,HashMap<String, String> header) {

        if (uploadInProgress.getAndSet(true)) {
            Log.w("FileUpload", "uploadLog: Log upload is in progress");
            if (uploadStatsListener != null) {
                uploadStatsListener.onUploadFailed("uploadLog: Log upload is in progress");
            }
            return;
        }

        Log.d("FileUpload", "start upload log");

        // A missing file is not checked here; opening it below throws FileNotFoundException, which
        // is reported through the IOException handler.
        File fileToUpload = new File(filename);
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (uploadStatsListener != null) {
                uploadStatsListener.onUploadFailed(e.getMessage());
            }
            uploadInProgress.set(false);
            return;
        }

        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("PUT");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            // The declared length is the file size read before sending, e.g. "10240" for a 10 KB
            // file.
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(fileToUpload.length()));
            if(header!= null){
                for (String key: header.keySet()) {
                    httpURLConnection.setRequestProperty(key, header.get(key));
                }
            }
            try (OutputStream outputStream = httpURLConnection.getOutputStream();
                 FileInputStream fileInputStream = new FileInputStream(fileToUpload)) {
                long totalBytesUploaded = 0;
                byte[] buffer = new byte[4096];
                int bytesRead;
                // Progress is the running total against the file length after each chunk: a
                // 10000-byte file reports 4096, 8192, then 10000.
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    totalBytesUploaded += bytesRead;
                    if (uploadStatsListener != null) {
                        uploadStatsListener.onUploadProgress(totalBytesUploaded, fileToUpload.length());
                    }
                }

                // The body is written in full and the streams are closed before getResponseCode,
                // which waits for the server's reply.
                outputStream.flush();
            }

            int responseCode = httpURLConnection.getResponseCode();

            // Only 200 counts as success; other 2xx codes such as 201 or 204 are reported as
            // failures.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (uploadStatsListener != null) {
                    uploadStatsListener.onUploadSuccess();
                }
            } else {
                Log.e("FileUpload", "uploadFile HTTP error code: " + responseCode);
                if (uploadStatsListener != null) {
                    uploadStatsListener.onUploadFailed("uploadFile HTTP error code: " + responseCode);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("FileUpload", "uploadFile Error sending PUT request: " + e.getMessage());
            if (uploadStatsListener != null) {
                uploadStatsListener.onUploadFailed("uploadFile Error sending PUT request: " + e.getMessage());
            }
        } finally {
            // Runs even when a runtime exception escapes, so the flag is reset and a later upload
            // is not blocked.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            uploadInProgress.set(false);
        }
    }
}
