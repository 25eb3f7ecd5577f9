/*
 * Describes a device by vendor code, OS code, device id, phone number and a wireless flag, and
 * writes each one into a flat request-parameter map.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DeviceInfo extends AbstractModel {

    /**
     * 厂商代码
     */
    @SerializedName("Vendor")
    @Expose
    private Long Vendor;

    /**
     * 操作系统代码
     */
    @SerializedName("OS")
    @Expose
    private Long OS;

    /**
     * 设备编号
     */
    @SerializedName("DeviceId")
    @Expose
    private String DeviceId;

    /**
     * 手机号码
     */
    @SerializedName("PhoneNum")
    @Expose
    private String PhoneNum;

    /**
     * wireless device
     */
    @SerializedName("Wireless")
    @Expose
    private Long Wireless;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // The Long codes are written as decimal text, so Vendor 3 becomes "3". Any null field adds
        // no key.
        this.setParamSimple(params, prefix + "Vendor", this.Vendor);
        this.setParamSimple(params, prefix + "OS", this.OS);
        this.setParamSimple(params, prefix + "DeviceId", this.DeviceId);
        // PhoneNum is kept as a String, so leading zeros and a plus sign pass through the
        // conversion unchanged.
        this.setParamSimple(params, prefix + "PhoneNum", this.PhoneNum);
        this.setParamSimple(params, prefix + "Wireless", this.Wireless);

    }
}
