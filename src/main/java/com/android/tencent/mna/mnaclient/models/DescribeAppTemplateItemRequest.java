/*
 * Describes one page of an app-template listing query: version, region, an offset and a limit for
 * paging, and a name pattern. All of them are written into a request-parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DescribeAppTemplateItemRequest extends AbstractModel {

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
     * 分页偏移量
     */
    @SerializedName("Offset")
    @Expose
    private Integer Offset;

    /**
     * 分页查询的条目数
     */
    @SerializedName("Limit")
    @Expose
    private Integer Limit;

    /**
     * 模板名称
     */
    @SerializedName("NamePattern")
    @Expose
    private String NamePattern;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "Version", this.Version);
        this.setParamSimple(params, prefix + "Region", this.Region);
        this.setParamSimple(params, prefix + "Offset", this.Offset);
        // Offset and Limit are sent as decimal text, so Offset 20 with Limit 10 writes "20" and
        // "10". A null value leaves its key out.
        this.setParamSimple(params, prefix + "Limit", this.Limit);
        this.setParamSimple(params, prefix + "NamePattern", this.NamePattern);

    }
}
