/*
 * Holds the reply to a QoS request: the session id of the bandwidth reservation, its duration and
 * the request id. Callers read the session id through getSessionId. DeleteQosRequest and
 * DescribeQosRequest carry the same kind of id.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class CreateQosResponse extends AbstractModel {

    /**
     * 带宽预约会话Id
     */
    @SerializedName("SessionId")
    @Expose
    private String SessionId;

    /**
     * QoS持续时长
     */
    @SerializedName("Duration")
    @Expose
    private Long Duration;

    /**
     * 唯一请求 ID
     */
    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    /**
     * Get 带宽预约会话Id
     *
     * @return SessionId 带宽预约会话Id
     */
    public String getSessionId() {
        // Returns null if no value was filled in.
        return this.SessionId;
    }

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "SessionId", this.SessionId);
        this.setParamSimple(params, prefix + "Duration", this.Duration);
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);

    }
}
