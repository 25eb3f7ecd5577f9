/*
 * Holds the six measurement thresholds of one mode; each subclass fixes them in its no-argument
 * constructor, e.g. BondingConfig passes 5000, 100, 5, 30, 1000, 150.
 */
package com.android.linkboost.multi.config;

import java.io.Serializable;

/**
 * The measurement thresholds a mode uses where MeasureConfig leaves them at -1.
 */
public class BaseConfig implements Serializable {
    protected int time;
    protected int rtt;
    protected int loss;
    protected int jitter;
    protected int quickTime;
    protected int quickRtt;

    /**
     * Protected so that only subclasses choose the values; the getters below only read them.
     */
    protected BaseConfig(int time, int rtt, int loss, int jitter, int quickTime, int quickRtt) {
        this.time = time;
        this.rtt = rtt;
        this.loss = loss;
        this.jitter = jitter;
        this.quickTime = quickTime;
        this.quickRtt = quickRtt;
    }

    public int getTime() {
        return time;
    }

    public int getRtt() {
        return rtt;
    }

    public int getLoss() {
        return loss;
    }

    public int getJitter() {
        return jitter;
    }

    public int getQuickTime() {
        return quickTime;
    }

    public int getQuickRtt() {
        return quickRtt;
    }
}
