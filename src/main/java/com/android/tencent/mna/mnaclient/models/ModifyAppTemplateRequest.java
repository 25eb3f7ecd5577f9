/*
 * Carries the changes to an existing app template, selected by template id. It also holds version,
 * region, name, QoS menu, app type and duration, and writes all of them into a flat
 * request-parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ModifyAppTemplateRequest extends AbstractModel {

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
     * 模板名称
     */
    @SerializedName("AppName")
    @Expose
    private String AppName;

    /**
     * QoS菜单
     */
    @SerializedName("QosMenu")
    @Expose
    private String QosMenu;

    /**
     * 应用类型
     */
    @SerializedName("AppType")
    @Expose
    private Integer AppType;

    /**
     * QoS连接时长
     */
    @SerializedName("Duration")
    @Expose
    private Integer Duration;

    /**
     * 模板id
     */
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "Version", this.Version);
        this.setParamSimple(params, prefix + "Region", this.Region);
        this.setParamSimple(params, prefix + "AppName", this.AppName);
        this.setParamSimple(params, prefix + "QosMenu", this.QosMenu);
        // AppType and Duration are boxed, so a null skips the key while 0 is still sent as "0".
        this.setParamSimple(params, prefix + "AppType", this.AppType);
        this.setParamSimple(params, prefix + "Duration", this.Duration);
        // TemplateId is written last, but a HashMap keeps no order. With prefix "" it sits under
        // the key "TemplateId".
        this.setParamSimple(params, prefix + "TemplateId", this.TemplateId);

    }
}
