/*
 * Request body for fetching an upload configuration, filled through setters and turned into JSON
 * by Gson. Each field maps to a snake_case key, for example uuId to "uuid" and appId to "app_id".
 */
package com.android.logupload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadConfigRequest {

    @SerializedName("uuid")
    @Expose
    private String uuId;

    @SerializedName("data_key")
    @Expose
    private String dataKey;

    @Expose
    @SerializedName("app_id")
    private String appId;

    @SerializedName("file_name")
    @Expose
    private String fileName;

    /**
     * sign is the one field left out of toString.
     */
    @SerializedName("sign")
    @Expose
    private String sign;

    /**
     * A primitive, so an unset flag is written as false rather than omitted.
     */
    @SerializedName("demo_app")
    @Expose
    private boolean demoApp;

    public void setDemoApp(boolean demoApp) {
        this.demoApp = demoApp;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    @Override
    public String toString() {
        return "UploadConfigRequest{" +
                "uuId='" + uuId + '\'' +
                ", dataKey='" + dataKey + '\'' +
                ", appId='" + appId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", demoApp=" + demoApp +
                '}';
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
