/*
 * A request model for the cloud API's QoS creation call. Setters fill the fields, and Gson
 * serialises those marked @Expose under their JSON names. toMap flattens them into parameters
 * under a prefix: each simple field becomes prefix plus its name, and DestAddressInfo is flattened
 * under prefix plus "DestAddressInfo.".
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

/**
 * Starts QoS from the client's public address to the destinations, for a duration in seconds.
 */
public class CreateQosRequest extends AbstractModel {
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;

    @SerializedName("QosMenu")
    @Expose
    private String QosMenu;

    @SerializedName("SrcPublicIpv4")
    @Expose
    private String SrcPublicIpv4;

    @SerializedName("DestAddressInfo")
    @Expose
    private DestAddressInfo DestAddressInfo;

    /**
     * Boxed types let a field stay null when it is never set.
     */
    @SerializedName("Duration")
    @Expose
    private Long Duration;

    @SerializedName("Protocol")
    @Expose
    private Integer Protocol;

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public void setQosMenu(String qosMenu) {
        QosMenu = qosMenu;
    }

    public void setSrcPublicIpv4(String srcPublicIpv4) {
        SrcPublicIpv4 = srcPublicIpv4;
    }

    public void setDestAddressInfo(DestAddressInfo destAddressInfo) {
        DestAddressInfo = destAddressInfo;
    }

    public void setDuration(Long duration) {
        Duration = duration;
    }

    public void setProtocol(Integer protocol) {
        Protocol = protocol;
    }

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        this.setParamSimple(params, prefix + "TemplateId", this.TemplateId);
        this.setParamSimple(params, prefix + "QosMenu", this.QosMenu);
        this.setParamSimple(params, prefix + "SrcPublicIpv4", this.SrcPublicIpv4);
        // The trailing dot puts the nested model's keys under DestAddressInfo, so its field X
        // becomes DestAddressInfo.X.
        this.setParamObj(params, prefix + "DestAddressInfo.", this.DestAddressInfo);
        this.setParamSimple(params, prefix + "Duration", this.Duration);
        this.setParamSimple(params, prefix + "Protocol", this.Protocol);
    }
}
