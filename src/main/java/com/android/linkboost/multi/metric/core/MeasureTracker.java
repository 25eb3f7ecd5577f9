package com.android.linkboost.multi.metric.core;

import android.content.Context;

import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.impl.Tracker;

/**
 * Measures the links while no acceleration runs: they are set up from the link bits, started and
 * reported up. started: the tracker runs; enabled: links that come back are measured again.
 */
public class MeasureTracker extends Tracker {
    public static volatile boolean started;
    public static volatile boolean enabled;
    private final Context context;

    public MeasureTracker(Context context) {
        this.context = context;
    }

    @Override
    public void startTest() {
        MpAccLog.i("MeasureTracker", "startTest");
        // A second call while running returns here without resetting the links.
        if (running.getAndSet(true)) {
            return;
        }
        started = true;
        enabled = true;
        // Links come from the status monitor's current link bits. Example: 3 sets up both mobile
        // and Wi-Fi.
        metricManager.setLinks(MpAccStatusMonitor.getInstance().getStatusCode());
        metricManager.startMetrics(context);
        metricManager.getMetrics().forEach((type, metric) -> metric.reportUp());
    }

    @Override
    public void stopTest() {
        // Flags are cleared before the links stop, so a link coming back meanwhile is not measured
        // again.
        started = false;
        enabled = false;
        super.stopTest();
        metricManager.stopMetrics(context);
    }
}
