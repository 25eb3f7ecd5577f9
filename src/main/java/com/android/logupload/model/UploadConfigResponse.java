/*
 * Response model that Gson fills from the configuration reply. It holds a status code, a message
 * and a nested data object with a data key and the log settings. Callers reach the settings
 * through getData().getLogConfig().
 */
package com.android.logupload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadConfigResponse {
    /**
     * When a key is absent, Gson leaves the field at its Java default: 0 for code and null for
     * data and message, so getData can return null.
     */
    @SerializedName("code")
    @Expose
    public int code;

    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("message")
    @Expose
    public String message;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * dataKey has no getter and is package-private, so only code in this package can read it.
         */
        @SerializedName("data_key")
        @Expose
        String dataKey;

        @SerializedName("log_config")
        @Expose
        LogConfig logConfig;

        public LogConfig getLogConfig() {
            return logConfig;
        }

        /**
         * reportLog, logLevel and expireTime fall back to false, 0 and 0 when the reply leaves
         * them out.
         */
        public static class LogConfig {
            @SerializedName("report_log")
            @Expose
            private boolean reportLog;

            @SerializedName("log_level")
            @Expose
            private int logLevel;

            @SerializedName("presigned_url")
            @Expose
            private String presignedURL;

            @SerializedName("expire_time")
            @Expose
            private long expireTime;

            public long getExpireTime() {
                return expireTime;
            }

            public int getLogLevel() {
                return logLevel;
            }

            public String getPresignedURL() {
                return presignedURL;
            }

            public boolean getReportLog() {
                return reportLog;
            }
        }
    }
}
