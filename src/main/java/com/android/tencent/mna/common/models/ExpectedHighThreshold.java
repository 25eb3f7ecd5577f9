/*
 * Model for an upper bound on RTT, loss and jitter. Gson fills it from the annotated JSON keys,
 * and toMap flattens it into prefixed request parameters; for example, prefix "A." gives keys
 * "A.RTT", "A.Loss" and "A.Jitter". There are no setters here, so values arrive only through
 * deserialization, and absent keys leave fields null.
 */
package com.android.tencent.mna.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ExpectedHighThreshold extends AbstractModel {
    @SerializedName("RTT")
    @Expose
    private Float RTT;

    @SerializedName("Loss")
    @Expose
    private Float Loss;

    @SerializedName("Jitter")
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
        return "ExpectedHighThreshold{RTT=" + this.RTT + ", Loss=" + this.Loss + ", Jitter=" + this.Jitter + "}";
    }
}
