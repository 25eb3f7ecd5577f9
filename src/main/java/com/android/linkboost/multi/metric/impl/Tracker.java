/*
 * Base for measurement trackers that holds a running flag and the shared metric manager, and
 * reports links up or down through the metrics it holds. stopTest clears the flag and takes down
 * only the metrics not marked running, while startActiveMetrics brings up only the ones that are
 * running.
 */
package com.android.linkboost.multi.metric.impl;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.MetricManagerBasic;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class Tracker {
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Fetched once, when the tracker is constructed.
     */
    public MetricManagerBasic metricManager = MetricManagerBasic.getInstance();

    abstract public void startTest() ;

    public void stopTest() {
        MpAccLog.i("Tracker", "stopTest");
        this.running.set(false);
        metricManager.getMetrics().forEach((integer, metric) -> {
            if (metric != null) {
                if (!metric.isRunning()) {
                    metric.reportDown();
                    metric.setMaster(false);
                }
            }
        });
    }

    public boolean isRunning() {
        return running.get();
    }

    public void startActiveMetrics() {
        metricManager.getMetrics().forEach((integer, metric) -> {
            if (metric != null && metric.isRunning()) {
                metric.reportUp();
            }
        });
    }
}
