/*
 * Sends link up and down events for one network type to BrileRa through MetricNative, tagging each
 * event with the current master flag.
 */
package com.android.linkboost.multi.metric.impl;

import BrileRa.MetricPhyEvent;

import android.content.Context;

import com.android.linkboost.multi.metric.core.MetricNative;

public class Udping {
    public int networkType;
    public boolean master;

    public Udping(int networkType) {
        this.networkType = networkType;
    }

    public void reportUp() {
        MetricPhyEvent metricPhyEvent = new MetricPhyEvent();
        metricPhyEvent.setNetworkType(networkType);
        metricPhyEvent.setStatus(true);
        // The interface name is just the type number as text, e.g. type 1 gives "1". reportDown
        // builds the same event with status false.
        metricPhyEvent.setIfName(String.valueOf(networkType));
        metricPhyEvent.setIsMaster(isMaster());
        MetricNative.sendMetricPhyEvent(metricPhyEvent);
    }

    public void reportDown() {
        MetricPhyEvent metricPhyEvent = new MetricPhyEvent();
        metricPhyEvent.setNetworkType(networkType);
        metricPhyEvent.setStatus(false);
        metricPhyEvent.setIfName(String.valueOf(networkType));
        metricPhyEvent.setIsMaster(isMaster());
        MetricNative.sendMetricPhyEvent(metricPhyEvent);
    }

    public void startMetric(Context context) {

    }

    public void stopMetric(Context context) {

    }

    /**
     * Only affects events built after the change; nothing is sent here.
     */
    public void setMaster(boolean master) {
        this.master = master;
    }


    public boolean isMaster() {
        return this.master;
    }
}
