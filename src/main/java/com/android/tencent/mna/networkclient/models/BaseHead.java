/*
 * Groups the device, cell and access-network models into one header that request models embed.
 * toMap nests each part under its own dotted prefix.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class BaseHead extends AbstractModel{

    /**
     * 设备信息
     */
    @SerializedName("DevInfo")
    @Expose
    private DevInfo DevInfo;

    /**
     * 基站信息
     */
    @SerializedName("BSRegionInfo")
    @Expose
    private BSRegionInfo BSRegionInfo;

    /**
     * 接入网络信息
     */
    @SerializedName("NetWorkInfo")
    @Expose
    private NetWorkInfo NetWorkInfo;

    public void setBSRegionInfo(BSRegionInfo BSRegionInfo) {
        this.BSRegionInfo = BSRegionInfo;
    }

    public void setDevInfo(DevInfo DevInfo) {
        this.DevInfo = DevInfo;
    }

    public void setNetWorkInfo(NetWorkInfo NetWorkInfo) {
        this.NetWorkInfo = NetWorkInfo;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // The trailing dot makes child keys nested. For example, prefix "BaseHead." plus
        // "DevInfo." plus the child's "OS" gives "BaseHead.DevInfo.OS". Any part whose setter was
        // never called is still null when passed here.
        this.setParamObj(params, prefix + "DevInfo.", this.DevInfo);
        this.setParamObj(params, prefix + "BSRegionInfo.", this.BSRegionInfo);
        this.setParamObj(params, prefix + "NetWorkInfo.", this.NetWorkInfo);
    }
}
