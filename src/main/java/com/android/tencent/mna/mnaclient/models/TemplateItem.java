/*
 * Describes one app template as listed in DescribeAppTemplateItemResponse: id, name, app type, QoS
 * menu and duration. That response calls its toMap once per array element, each time with an
 * indexed prefix.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class TemplateItem extends AbstractModel {

    /**
     * 模板Id
     */
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;

    /**
     * 模板名称
     */
    @SerializedName("AppName")
    @Expose
    private String AppName;

    /**
     * 应用类型
     */
    @SerializedName("AppType")
    @Expose
    private int AppType;

    /**
     * QoS菜单
     */
    @SerializedName("QosMenu")
    @Expose
    private String QosMenu;

    /**
     * QoS连接时长
     */
    @SerializedName("Duration")
    @Expose
    private int Duration;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "TemplateId", this.TemplateId);
        this.setParamSimple(params, prefix + "AppName", this.AppName);
        // AppType and Duration are primitive ints, so they are always written, as "0" when not
        // filled. The string fields, by contrast, are skipped when null.
        this.setParamSimple(params, prefix + "AppType", this.AppType);
        this.setParamSimple(params, prefix + "QosMenu", this.QosMenu);
        this.setParamSimple(params, prefix + "Duration", this.Duration);

    }

    @Override
    public String toString() {
        // Strings are quoted and ints are not, for example TemplateItem{TemplateId='t1',
        // AppName='app', AppType=1, QosMenu='m', Duration=60}.
        return "TemplateItem{" +
                "TemplateId='" + TemplateId + '\'' +
                ", AppName='" + AppName + '\'' +
                ", AppType=" + AppType +
                ", QosMenu='" + QosMenu + '\'' +
                ", Duration=" + Duration +
                '}';
    }
}
