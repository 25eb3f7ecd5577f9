/*
 * Holds one page of app templates, the total count and the request id. toMap writes the nested
 * TemplateItem array as indexed keys.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.Arrays;
import java.util.HashMap;

public class DescribeAppTemplateItemResponse extends AbstractModel {

    /**
     * 模板个数
     */
    @SerializedName("Total")
    @Expose
    private int Total;

    /**
     * App Template Array
     */
    @SerializedName("Templates")
    @Expose
    private TemplateItem[] Templates;

    /**
     * The unique request ID.
     */
    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // Each element writes its own keys under its index; for example, the first template's id
        // goes to "Templates.0.TemplateId". The trailing dot in the prefix produces that shape.
        this.setParamArrayObj(params, prefix + "Templates.", this.Templates);
        this.setParamSimple(params, prefix + "RequestId", this.RequestId);
        this.setParamSimple(params, prefix + "Total", this.Total);

    }

    @Override
    public String toString() {
        return "DescribeAppTemplateItemResponse{" +
                "Total=" + Total +
                ", Templates=" + Arrays.toString(Templates) +
                ", RequestId='" + RequestId + '\'' +
                '}';
    }
}
