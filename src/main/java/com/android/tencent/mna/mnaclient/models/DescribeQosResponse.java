/*
 * A response model for a QoS session query that Gson fills from JSON. Only Status and Duration
 * have getters; toMap flattens every field back into parameters under a prefix, and toString
 * prints all of them except RequestId.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A QoS session: Status 1 while it runs, and the seconds it has left.
 */
public class DescribeQosResponse extends AbstractModel {
    /**
     * Primitive fields read 0 when the JSON leaves them out.
     */
    @SerializedName("Status")
    @Expose
    private int Status;

    @SerializedName("SessionId")
    @Expose
    private String SessionId;

    @SerializedName("Duration")
    @Expose
    private long Duration;

    @SerializedName("SrcPublicIpv4")
    @Expose
    private String SrcPublicIpv4;

    @SerializedName("DestIpv4")
    @Expose
    private String[] DestIpv4;

    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    public int getStatus() {
        return Status;
    }

    public long getDuration() {
        return Duration;
    }

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "Status", this.Status);
        this.setParamSimple(params, prefix + "SessionId", this.SessionId);
        this.setParamSimple(params, prefix + "Duration", this.Duration);
        this.setParamSimple(params, prefix + "SrcPublicIpv4", this.SrcPublicIpv4);
        // The array goes through setParamArraySimple, not setParamSimple, under the prefix
        // DestIpv4.
        this.setParamArraySimple(params, prefix + "DestIpv4.", this.DestIpv4);
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);
    }

    @Override
    public String toString() {
        // Arrays.toString prints the addresses, or "null" when none were sent.
        return "DescribeQosResponse{Status=" + Status + ", SessionId='" + SessionId + "', Duration=" + Duration
                + ", SrcPublicIpv4='" + SrcPublicIpv4 + "', DestIpv4=" + Arrays.toString(DestIpv4) + "}";
    }
}
