/*
 * Holds the result of creating an app template, which is the new template id and the request id.
 * It can write them into a parameter map or render them as text for logging.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class CreateAppTemplateResponse extends AbstractModel {

    /**
     * 模板Id
     */
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;

    /**
     * The unique request ID.
     */
    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "TemplateId", this.TemplateId);
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);

    }

    @Override
    public String toString() {
        // Both values are quoted even when null, so an empty response prints TemplateId='null'.
        return "CreateAppTemplateResponse{" +
                "TemplateId='" + TemplateId + '\'' +
                ", RequestId='" + RequestId + '\'' +
                '}';
    }
}
