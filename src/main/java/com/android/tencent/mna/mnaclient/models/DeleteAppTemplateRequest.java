/*
 * Names the template to delete by its id, along with the version and region, and writes these
 * three values into a flat request-parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DeleteAppTemplateRequest extends AbstractModel {

    /**
     * 版本号
     */
    @SerializedName("Version")
    @Expose
    private String Version;

    /**
     * 请求地域
     */
    @SerializedName("Region")
    @Expose
    private String Region;

    /**
     * 模板Id
     */
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "Version", this.Version);
        this.setParamSimple(params, prefix + "Region", this.Region);
        // With an empty prefix the keys are just Version, Region and TemplateId, and a null value
        // adds no key.
        this.setParamSimple(params, prefix + "TemplateId", this.TemplateId);

    }
}
