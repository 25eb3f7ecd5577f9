/*
 * Reply to the native library request, filled in by Gson through the SerializedName keys: a code
 * plus a nested data object that holds the enable flag, the download URL and the MD5.
 */
package com.tencent.dynamicso.models;

import com.google.gson.annotations.SerializedName;

/**
 * Where the library is and its MD5; code 0 is a usable answer.
 */
public class DynamicSoResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("url")
        private String url;
        @SerializedName("md5")
        private String md5;

        public boolean isEnable() {
            return enable;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

    @Override
    public String toString() {
        // Data fields are read directly, which is possible because Data is nested in this class;
        // with no data only the code is shown.
        return "DynamicSoResponse{code=" + code + (data == null ? "" : ", enable=" + data.enable + ", url=" + data.url
                + ", md5=" + data.md5) + "}";
    }
}
