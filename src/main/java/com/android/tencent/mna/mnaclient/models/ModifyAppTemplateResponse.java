/*
 * Holds only the request id returned after modifying an app template. It can be written into a
 * parameter map or rendered by toString.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ModifyAppTemplateResponse extends AbstractModel {

    /**
     * The unique request ID.
     */
    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // A null RequestId leaves the map unchanged.
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);

    }

    @Override
    public String toString() {
        // Prints RequestId='null' when no id was set.
        return "ModifyAppTemplateResponse{" +
                "RequestId='" + RequestId + '\'' +
                '}';
    }
}
