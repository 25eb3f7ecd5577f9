/*
 * Holds the reply to deleting a QoS session (the session id, the request id and a duration) and
 * writes these into a parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DeleteQosResponse extends AbstractModel {

    /**
     * 带宽预约会话Id
     */
    @SerializedName("SessionId")
    @Expose
    private String SessionId;

    /**
     * 唯一请求 ID
     */
    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    /**
     * 持续时长
     */
    @SerializedName("Duration")
    @Expose
    private Long Duration;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "SessionId", this.SessionId);
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);
        // Duration is a Long, so 300 is written as "300". A HashMap keeps no order, so the order
        // of these calls does not show in the map.
        this.setParamSimple(params, prefix + "Duration", this.Duration);

    }
}
