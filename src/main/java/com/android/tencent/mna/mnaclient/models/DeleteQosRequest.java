/*
 * Identifies a bandwidth-reservation session to delete by its session id and writes that single
 * value into a request-parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DeleteQosRequest extends AbstractModel {

    /**
     * 带宽预约会话Id
     */
    @SerializedName("SessionId")
    @Expose
    private String SessionId;

    /**
     * Set 带宽预约会话Id
     *
     * @param SessionId 带宽预约会话Id
     */
    public void setSessionId(String SessionId) {
        // This must be called before toMap; otherwise no SessionId key is written at all.
        this.SessionId = SessionId;
    }

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "SessionId", this.SessionId);

    }
}
