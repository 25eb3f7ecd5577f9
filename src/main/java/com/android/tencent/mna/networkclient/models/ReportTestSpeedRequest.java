/*
 * Request model for uploading speed-test results. It holds a BaseHead, the selected server ID, app
 * name, template ID, request and session IDs, a timestamp, a QoS switch value and an array of Data
 * samples. Callers fill it through the setters, then flatten it with toMap or serialize it with
 * Gson.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ReportTestSpeedRequest extends AbstractModel{

    /**
     * 网络信息
     */
    @SerializedName("BaseHead")
    @Expose
    private BaseHead BaseHead;

    /**
     * 测速选点返的nodeid
     */
    @SerializedName("SpeedTestServerID")
    @Expose
    private int SpeedTestServerID;

    /**
     * 应用名
     */
    @SerializedName("AppName")
    @Expose
    private String AppName;

    /**
     * 测速结果上报的标志
     */
    @SerializedName("SpeedFlag")
    @Expose
    private String SpeedFlag;

    /**
     * 请求id
     */
    @SerializedName("RequestID")
    @Expose
    private String RequestID;

    /**
     * 测速会话ID
     */
    @SerializedName("SpeedSessionId")
    @Expose
    private String SpeedSessionId;

    /**
     * 时间戳
     */
    @SerializedName("Timestamp")
    @Expose
    private long Timestamp;

    /**
     * sdk接入qos的开关
     */
    @SerializedName("SDKQosOpen")
    @Expose
    private int SDKQosOpen;

    /**
     * 模板编号
     */
    @SerializedName("TemplId")
    @Expose
    private String TemplId;

    /**
     * 测试时延及测试速度数据
     */
    @SerializedName("Data")
    @Expose
    private Data[] Data;


    /**
     * SDKQosOpen is an int, so leaving it unset sends 0.
     */
    public void setSDKQosOpen(int SDKQosOpen) {
        this.SDKQosOpen = SDKQosOpen;
    }

    public void setTimestamp(long timestamp) {
        this.Timestamp = timestamp;
    }

    public void setBaseHead(BaseHead BaseHead) {
        this.BaseHead = BaseHead;
    }

    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to its elements show up
     * in the report.
     */
    public void setData(Data[] Data) {
        this.Data = Data;
    }

    /**
     * Takes the ID of a node returned by node selection, as read through Node.getID(). An unset
     * value goes out as 0.
     */
    public void setSpeedTestServerID(int SpeedTestServerID) {
        this.SpeedTestServerID = SpeedTestServerID;
    }

    public void setRequestID(String RequestID) {
        this.RequestID = RequestID;
    }

    public void setSpeedSessionId(String SpeedSessionId) {
        this.SpeedSessionId = SpeedSessionId;
    }

    public void setTemplId(String TemplId) {
        this.TemplId = TemplId;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamObj(params, prefix + "BaseHead", this.BaseHead);
        this.setParamSimple(params, prefix + "RequestID", this.RequestID);
        this.setParamSimple(params, prefix + "SpeedTestServerID", this.SpeedTestServerID);
        this.setParamSimple(params, prefix + "AppName", this.AppName);
        this.setParamSimple(params, prefix + "TemplId", this.TemplId);
        this.setParamSimple(params, prefix + "Timestamp", this.Timestamp);
        // Each Data element is flattened under "Data." plus its array index, for example
        // "Data.0.Latency".
        this.setParamArrayObj(params, prefix + "Data.", this.Data);
        this.setParamSimple(params, prefix + "SDKQosOpen", this.SDKQosOpen);
        this.setParamSimple(params, prefix + "SpeedFlag", this.SpeedFlag);
        this.setParamSimple(params, prefix + "SpeedSessionId", this.SpeedSessionId);

    }
}
