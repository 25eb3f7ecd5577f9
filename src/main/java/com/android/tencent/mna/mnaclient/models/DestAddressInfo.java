/*
 * Holds a list of destination IP addresses and writes it out as indexed parameter keys.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class DestAddressInfo extends AbstractModel {

    /**
     * 目的IP地址列表
     */
    @SerializedName("DestIp")
    @Expose
    private String[] DestIp;

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // With prefix "" and two IPs, the keys are "DestIp.0" and "DestIp.1".
        this.setParamArraySimple(params, prefix + "DestIp.", this.DestIp);
    }

    public void setDestIp(String[] destIp) {
        this.DestIp = destIp;
    }
}
