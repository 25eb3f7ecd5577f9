/*
 * A Gson model of one measurement, whose fields appear in JSON as Delays, Jitter, LossRate and
 * Timestamp; setters fill it, and only jitter and loss rate can be read back.
 */
package com.android.tencent.mna.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * One measurement of the network: the delays (-1 lost), their jitter and loss rate, and when.
 */
public class NetworkData {
    @SerializedName("Delays")
    private Float[] delays;
    @SerializedName("Jitter")
    private float jitter;
    @SerializedName("LossRate")
    private float lossRate;
    @SerializedName("Timestamp")
    private long timestamp;

    public void setDelays(Float[] delays) {
        this.delays = delays;
    }

    public void setJitter(float jitter) {
        this.jitter = jitter;
    }

    public void setLossRate(float lossRate) {
        this.lossRate = lossRate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getJitter() {
        return jitter;
    }

    public float getLossRate() {
        return lossRate;
    }
}
