/*
 * Describes the active connection: type and vendor codes, local IPv4 and IPv6 addresses, the
 * public exit address, and measured round-trip time, speed and loss rate. Setters cover the type,
 * vendor and address fields. toMap writes all eight fields under the caller's prefix, as BaseHead
 * does with "NetWorkInfo.".
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class NetWorkInfo extends AbstractModel {

    /**
     * 网络类型
     */
    @SerializedName("NetwrokType")
    @Expose
    private int NetwrokType;

    /**
     * 网络体制
     */
    @SerializedName("Vendor")
    @Expose
    private int Vendor;

    /**
     * 源端局域网ipv4
     */
    @SerializedName("SrcIpv4")
    @Expose
    private String SrcIpv4;

    /**
     * 源端局域网ipv6
     */
    @SerializedName("SrcIpv6")
    @Expose
    private String SrcIpv6;

    /**
     * 公网出口ip
     */
    @SerializedName("PublicIpv4")
    @Expose
    private String PublicIpv4;

    /**
     * 往返时延
     */
    @SerializedName("RTT")
    @Expose
    private float RTT;

    /**
     * 网络速度
     */
    @SerializedName("NetworkSpeed")
    @Expose
    private float NetworkSpeed;


    /**
     * 丢包率
     */
    @SerializedName("PackageLossRate")
    @Expose
    private float PackageLossRate;


    public void setNetwrokType(int NetwrokType) {
        this.NetwrokType = NetwrokType;
    }

    public void setVendor(int Vendor) {
        this.Vendor = Vendor;
    }

    /**
     * Addresses are stored as given; nothing here parses or checks their format.
     */
    public void setSrcIpv4(String srcIpv4) {
        this.SrcIpv4 = srcIpv4;
    }

    public void setSrcIpv6(String srcIpv6) {
        this.SrcIpv6 = srcIpv6;
    }

    public void setPublicIpv4(String publicIpv4) {
        this.PublicIpv4 = publicIpv4;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // RTT, NetworkSpeed and PackageLossRate have no setter in this class. An instance built
        // only through these setters writes them as "0.0".
        this.setParamSimple(params, prefix + "NetwrokType", this.NetwrokType);
        this.setParamSimple(params, prefix + "Vendor", this.Vendor);
        this.setParamSimple(params, prefix + "SrcIpv4", this.SrcIpv4);
        this.setParamSimple(params, prefix + "SrcIpv6", this.SrcIpv6);
        this.setParamSimple(params, prefix + "PublicIpv4", this.PublicIpv4);
        this.setParamSimple(params, prefix + "RTT", this.RTT);
        this.setParamSimple(params, prefix + "NetworkSpeed", this.NetworkSpeed);
        this.setParamSimple(params, prefix + "PackageLossRate", this.PackageLossRate);

    }
}
