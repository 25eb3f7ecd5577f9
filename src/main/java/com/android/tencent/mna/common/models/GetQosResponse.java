/*
 * Response model for the QoS config call, filled by Gson from the annotated keys. It carries the
 * QoS switch, ping size and interval, measurement duration and type, upload interval, measure and
 * contrast IPs, and the client IP. MnaClient.getQosConfig hands it to the request builder, and
 * createQos reads its client IP. toMap writes all ten fields as prefixed parameters, even though
 * only six have getters.
 */
package com.android.tencent.mna.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class GetQosResponse extends AbstractModel {
    @SerializedName("QosEnabled")
    @Expose
    private boolean QosEnabled;

    @SerializedName("PingByte")
    @Expose
    private int PingByte;

    @SerializedName("PingInterval")
    @Expose
    private float PingInterval;

    @SerializedName("MeasureDuration")
    @Expose
    private int MeasureDuration;

    @SerializedName("MeasureType")
    @Expose
    private int MeasureType;

    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    /**
     * The field initializer runs through the implicit no-arg constructor, so it stays 10 when the
     * JSON has no UploadInterval key, and a present key overrides it.
     */
    @SerializedName("UploadInterval")
    @Expose
    private int UploadInterval = 10;

    @SerializedName("QosMeasureIP")
    @Expose
    private String QosMeasureIP;

    @SerializedName("ContrastMeasureIP")
    @Expose
    private String ContrastMeasureIP;

    /**
     * createQos uses this value for the create request. It is null when the key is absent.
     */
    @SerializedName("ClientIp")
    @Expose
    private String ClientIp;

    public String getClientIp() {
        return this.ClientIp;
    }

    /**
     * The primitive is boxed on return, so the result is never null; a missing key yields 0.
     */
    public Integer getMeasureDuration() {
        return this.MeasureDuration;
    }

    public int getPingByte() {
        return this.PingByte;
    }

    public float getPingInterval() {
        return this.PingInterval;
    }

    public boolean getQosEnabled() {
        return this.QosEnabled;
    }

    public int getUploadInterval() {
        return this.UploadInterval;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        this.setParamSimple(map, prefix + "QosEnabled", this.QosEnabled);
        this.setParamSimple(map, prefix + "PingByte", this.PingByte);
        this.setParamSimple(map, prefix + "PingInterval", this.PingInterval);
        this.setParamSimple(map, prefix + "MeasureDuration", this.MeasureDuration);
        this.setParamSimple(map, prefix + "MeasureType", this.MeasureType);
        this.setParamSimple(map, prefix + "RequestId", this.RequestId);
        this.setParamSimple(map, prefix + "UploadInterval", this.UploadInterval);
        this.setParamSimple(map, prefix + "QosMeasureIP", this.QosMeasureIP);
        this.setParamSimple(map, prefix + "ContrastMeasureIP", this.ContrastMeasureIP);
        this.setParamSimple(map, prefix + "ClientIp", this.ClientIp);
    }

    public String toString() {
        return "GetQosResponse{QosEnabled=" + this.QosEnabled
                + ", PingByte=" + this.PingByte
                + ", PingInterval=" + this.PingInterval
                + ", MeasureDuration=" + this.MeasureDuration
                + ", MeasureType=" + this.MeasureType
                + ", RequestId='" + this.RequestId + '\''
                + ", UploadInterval=" + this.UploadInterval
                + ", QosMeasureIP='" + this.QosMeasureIP + '\''
                + ", ContrastMeasureIP='" + this.ContrastMeasureIP + '\''
                + ", ClientIp='" + this.ClientIp + '\''
                + '}';
    }
}
