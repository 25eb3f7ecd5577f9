/*
 * Model for a lower bound with the same three boxed fields and JSON keys as the high threshold.
 * toMap writes each one under the caller's prefix; for prefix "B." that gives "B.RTT", "B.Loss"
 * and "B.Jitter". Values come only from deserialization because no setters are defined, and any
 * missing key stays null.
 */
package com.android.tencent.mna.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ExpectedLowThreshold
extends AbstractModel {
    @SerializedName(value="RTT")
    @Expose
    private Float RTT;
    @SerializedName(value="Loss")
    @Expose
    private Float Loss;
    @SerializedName(value="Jitter")
    @Expose
    private Float Jitter;

    @Override
    public void toMap(HashMap<String, String> map, String prefix) {
        this.setParamSimple(map, prefix + "RTT", this.RTT);
        this.setParamSimple(map, prefix + "Loss", this.Loss);
        this.setParamSimple(map, prefix + "Jitter", this.Jitter);
    }

    public Float getJitter() {
        return this.Jitter;
    }

    public Float getLoss() {
        return this.Loss;
    }

    public Float getRTT() {
        return this.RTT;
    }

    public String toString() {
        return "ExpectedLowThreshold{RTT=" + this.RTT + ", Loss=" + this.Loss + ", Jitter=" + this.Jitter + "}";
    }
}
