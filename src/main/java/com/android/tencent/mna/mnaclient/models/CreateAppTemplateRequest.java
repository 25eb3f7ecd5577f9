/*
 * Carries the parameters for creating an app template (version, region, name, QoS menu, app type
 * and duration) and writes them into a flat key/value map for the request. Every field is a boxed
 * or reference type, so any field left unset stays null and is left out of the map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class CreateAppTemplateRequest extends AbstractModel {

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
     * Qos菜单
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
     * QoS持续时长
     */
    @SerializedName("Duration")
    @Expose
    private Integer Duration;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "Version", this.Version);
        this.setParamSimple(params, prefix + "Region", this.Region);
        this.setParamSimple(params, prefix + "AppName", this.AppName);
        this.setParamSimple(params, prefix + "QosMenu", this.QosMenu);
        // Integer values are written as decimal text: AppType 2 becomes "2" under the key prefix +
        // "AppType".
        this.setParamSimple(params, prefix + "AppType", this.AppType);
        this.setParamSimple(params, prefix + "Duration", this.Duration);

    }
}
