/*
 * Describes the reporting device and client app: device ID, OS code, phone number, brand, hardware
 * address, system version, CPU and memory load, and app package name. Setters fill the identity
 * fields, and toMap writes all nine fields under the caller's prefix, as BaseHead does with
 * "DevInfo.".
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DevInfo extends AbstractModel {

    /**
     * 设备ID
     */
    @SerializedName("DeviceId")
    @Expose
    private String DeviceId;

    /**
     * 操作系统
     */
    @SerializedName("OS")
    @Expose
    private int OS;

    /**
     * 手机号
     */
    @SerializedName("MISDN")
    @Expose
    private String MISDN;


    /**
     * 手机厂商
     */
    @SerializedName("Brand")
    @Expose
    private String Brand;

    /**
     * Wifi设备mac地址
     */
    @SerializedName("MacAddr")
    @Expose
    private String MacAddr;

    /**
     * 手机系统版本
     */
    @SerializedName("SDKVersion")
    @Expose
    private String SDKVersion;

    /**
     * CPU占用率
     */
    @SerializedName("CpuOccu")
    @Expose
    private float CpuOccu;

    /**
     * 内存占用率
     */
    @SerializedName("MemOccu")
    @Expose
    private float MemOccu;

    /**
     * 客户端包名
     */
    @SerializedName("ClientApkName")
    @Expose
    private String ClientApkName;


    /**
     * OS is an int code, so leaving it unset writes "0".
     */
    public void setOS(int OS) {
        this.OS = OS;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // MISDN and MacAddr place the phone number and hardware address into the outgoing map as
        // they were set. CpuOccu and MemOccu have no setter in this class and are written as "0.0"
        // until assigned.
        this.setParamSimple(params, prefix + "DeviceId", this.DeviceId);
        this.setParamSimple(params, prefix + "OS", this.OS);
        this.setParamSimple(params, prefix + "MISDN", this.MISDN);
        this.setParamSimple(params, prefix + "Brand", this.Brand);
        this.setParamSimple(params, prefix + "MacAddr", this.MacAddr);
        this.setParamSimple(params, prefix + "SDKVersion", this.SDKVersion);
        this.setParamSimple(params, prefix + "ClientApkName", this.ClientApkName);
        this.setParamSimple(params, prefix + "CpuOccu", this.CpuOccu);
        this.setParamSimple(params, prefix + "MemOccu", this.MemOccu);

    }

    public void setClientApkName(String clientApkName) {
        ClientApkName = clientApkName;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setMISDN(String MISDN) {
        this.MISDN = MISDN;
    }

    public void setMacAddr(String macAddr) {
        MacAddr = macAddr;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }
}
