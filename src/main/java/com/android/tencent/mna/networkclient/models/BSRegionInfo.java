/*
 * Holds one cell's band, frequency, operator codes, area and cell identifiers, and signal readings
 * for a report. Gson uses the @SerializedName strings as JSON keys, and toMap writes the same
 * names into a flat parameter map under the caller's prefix.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

/**
 * Phone 手机基站信息
 */
public class BSRegionInfo extends AbstractModel{

    /**
     * 驻留bands Bands
     */
    @SerializedName("Bands")
    @Expose
    private Integer[] Bands;

    /**
     * 驻留频点 Frequency
     */
    @SerializedName("Earfn")
    @Expose
    private int Earfn;

    /**
     * 手机网络码 MCCMNC
     */
    @SerializedName("MNC")
    @Expose
    private String MNC;

    /**
     * 手机国家码 MCCMNC
     */
    @SerializedName("MCC")
    @Expose
    private String MCC;

    /**
     * 跟踪区码
     */
    @SerializedName("TAC")
    @Expose
    private int TAC;

    /**
     * 小区ID
     */
    @SerializedName("CELLID")
    @Expose
    private long CELLID;

    /**
     * 信号强度
     */
    @SerializedName("RSSI")
    @Expose
    private int RSSI = Integer.MAX_VALUE;

    /**
     * 信噪比
     */
    @SerializedName("SINR")
    @Expose
    private int SINR = Integer.MAX_VALUE;

    /**
     * RSSI and SINR start at Integer.MAX_VALUE, while the other numeric fields start at 0. A
     * report that never calls setRSSI or setSINR therefore carries 2147483647 for them.
     */
    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // Bands is an array, so setParamArraySimple writes one entry per element. Each other field
        // is one entry keyed by prefix plus its name; for example, prefix "BSRegionInfo." gives
        // "BSRegionInfo.TAC".
        this.setParamArraySimple(params, prefix + "Bands", this.Bands);
        this.setParamSimple(params, prefix + "Earfn", this.Earfn);
        this.setParamSimple(params, prefix + "MNC", this.MNC);
        this.setParamSimple(params, prefix + "MCC", this.MCC);
        this.setParamSimple(params, prefix + "TAC", this.TAC);
        this.setParamSimple(params, prefix + "CELLID", this.CELLID);
        this.setParamSimple(params, prefix + "RSSI", this.RSSI);
        this.setParamSimple(params, prefix + "SINR", this.SINR);

    }

    public void setSINR(int SINR) {
        this.SINR = SINR;
    }
}
