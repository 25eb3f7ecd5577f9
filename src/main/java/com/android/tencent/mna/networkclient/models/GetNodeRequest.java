/*
 * Request model for asking for test nodes. It carries a BaseHead with device, cell and network
 * details, a request ID and a timestamp. Fill it through the setters, then toMap or Gson turns it
 * into parameters.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class GetNodeRequest extends AbstractModel{

    /**
     * 网络相关信息
     */
    @SerializedName("BaseHead")
    @Expose
    private BaseHead BaseHead;

    /**
     * 请求ID
     */
    @SerializedName("RequestID")
    @Expose
    private String RequestID;


    /**
     * Nothing here converts the Timestamp; it holds whatever unit the caller passes to
     * setTimestamp.
     */
    @SerializedName("Timestamp")
    @Expose
    private long Timestamp;


    public void setTimestamp(long Timestamp) {
        this.Timestamp = Timestamp;
    }

    public void setBaseHead(BaseHead BaseHead) {
        this.BaseHead = BaseHead;
    }

    public void setRequestID(String RequestID) {
        this.RequestID = RequestID;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // BaseHead is nested with a trailing dot, so its keys come out as, for example,
        // "BaseHead.NetWorkInfo.RTT".
        this.setParamObj(params, prefix + "BaseHead.", this.BaseHead);
        this.setParamSimple(params, prefix + "RequestID", this.RequestID);
        this.setParamSimple(params, prefix + "Timestamp", this.Timestamp);

    }

    @Override
    public String toString() {
        return "GetNodeRequest{" +
                "BaseHead=" + BaseHead +
                ", RequestID='" + RequestID + '\'' +
                ", Timestamp=" + Timestamp +
                '}';
    }
}
