/*
 * Carries one measurement sample: latency, timestamp, batch ID, download and upload speed, test
 * type, and the IP and type of the node it was measured against. Setters fill it, toMap flattens
 * it into parameters, and ReportTestSpeedRequest carries an array of these samples.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class Data extends AbstractModel {

    /**
     * 时延
     */
    @SerializedName("Latency")
    @Expose
    private float Latency;

    /**
     * 事件时间戳
     */
    @SerializedName("Timestamp")
    @Expose
    private long Timestamp;

    /**
     * 批量ID
     */
    @SerializedName("BatchId")
    @Expose
    private long BatchId;

    /**
     * 收包速度
     */
    @SerializedName("SpeedDL")
    @Expose
    private float SpeedDL;

    /**
     * 发包速度
     */
    @SerializedName("SpeedUL")
    @Expose
    private float SpeedUL;

    /**
     * 测速类型
     */
    @SerializedName("SpeedType")
    @Expose
    private int SpeedType;

    /**
     * 节点ip
     */
    @SerializedName("NodeIp")
    @Expose
    private String NodeIp;

    /**
     * 节点类型
     */
    @SerializedName("NodeType")
    @Expose
    private int NodeType;


    /**
     * 设置时延
     * @param latency: 时延
     */
    public void setLatency(float latency) {
        this.Latency = latency;
    }

    /**
     * 设置批量ID
     */
    public void setBatchId(long batchId) {
        this.BatchId = batchId;
    }

    /**
     * 设置节点类型
     */
    public void setNodeType(int nodeType) {
        this.NodeType = nodeType;
    }

    /**
     * 设置节点IP
     * @param nodeIp: 节点IP
     */
    public void setNodeIp(String nodeIp) {
        this.NodeIp = nodeIp;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // The keys are written in a different order from the field declarations; only the names
        // matter in the map. Primitive fields that were never set keep Java defaults, so an unset
        // Latency or SpeedDL is written as "0.0" and an unset NodeType as "0".
        this.setParamSimple(params, prefix + "Latency", this.Latency);
        this.setParamSimple(params, prefix + "BatchId", this.BatchId);
        this.setParamSimple(params, prefix + "SpeedDL", this.SpeedDL);
        this.setParamSimple(params, prefix + "SpeedUL", this.SpeedUL);
        this.setParamSimple(params, prefix + "NodeType", this.NodeType);
        this.setParamSimple(params, prefix + "NodeIp", this.NodeIp);
        this.setParamSimple(params, prefix + "SpeedType", this.SpeedType);
        this.setParamSimple(params, prefix + "Timestamp", this.Timestamp);

    }

    public void setSpeedType(int speedType) {
        SpeedType = speedType;
    }

    public void setTimestamp(long timestamp) {
        Timestamp = timestamp;
    }

    /**
     * Only Latency and Timestamp can be read back. The other values leave the object only through
     * toMap, toString or Gson.
     */
    public float getLatency() {
        return Latency;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    @Override
    public String toString() {
        // Lists all eight fields for logging. NodeIp is wrapped in single quotes so its bounds are
        // visible, and a null prints as 'null'.
        return "Data{" +
                "Latency=" + Latency +
                ", Timestamp=" + Timestamp +
                ", BatchId=" + BatchId +
                ", SpeedDL=" + SpeedDL +
                ", SpeedUL=" + SpeedUL +
                ", SpeedType=" + SpeedType +
                ", NodeIp='" + NodeIp + '\'' +
                ", NodeType=" + NodeType +
                '}';
    }
}
