/*
 * Request model for fetching QoS configuration. Callers set the template id, vendor and public
 * IPv4 through setters, and toMap writes them as prefixed parameters. There are no getters here,
 * so the values leave the object only through toMap or through Gson on the exposed fields.
 */
package com.android.tencent.mna.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class GetQosConfig extends AbstractModel {
    @SerializedName("TemplateId")
    @Expose
    private String TemplateId;
    @SerializedName("Vendor")
    @Expose
    private Integer Vendor;
    @SerializedName("PublicIpv4")
    @Expose
    private String PublicIpv4;

    public void setVendor(Integer vendor) {
        this.Vendor = vendor;
    }

    public void setPublicIpv4(String ip) {
        this.PublicIpv4 = ip;
    }

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        this.setParamSimple(map, prefix + "TemplateId", this.TemplateId);
        this.setParamSimple(map, prefix + "PublicIpv4", this.PublicIpv4);
        this.setParamSimple(map, prefix + "Vendor", this.Vendor);
    }

    public void setTemplateId(String templateId) {
        this.TemplateId = templateId;
    }
}
