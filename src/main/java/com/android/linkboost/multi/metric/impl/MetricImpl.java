/*
 * Wraps one Udping and forwards every Metric call to it; reset and start are the same calls as
 * reportDown and reportUp.
 */
package com.android.linkboost.multi.metric.impl;

import android.content.Context;

import com.android.linkboost.multi.metric.Metric;

/**
 * A link's metric, measured through its Udping.
 */
public class MetricImpl implements Metric {
    private final Udping udping;
    /**
     * Only stored and returned: nothing here ties it to whether the Udping is measuring, so
     * callers keep it current through setRunning.
     */
    private volatile boolean running;

    public MetricImpl(Udping udping) {
        this.udping = udping;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void reportUp() {
        udping.reportUp();
    }

    @Override
    public void reportDown() {
        udping.reportDown();
    }

    @Override
    public void setMaster(boolean master) {
        udping.setMaster(master);
    }

    @Override
    public void startMetric(Context context) {
        udping.startMetric(context);
    }

    @Override
    public void stopMetric(Context context) {
        udping.stopMetric(context);
    }

    @Override
    public void reset() {
        // Taking a link out is just reporting it down, so reset followed by start reports the link
        // down and then up again.
        udping.reportDown();
    }

    @Override
    public void start() {
        udping.reportUp();
    }
}
