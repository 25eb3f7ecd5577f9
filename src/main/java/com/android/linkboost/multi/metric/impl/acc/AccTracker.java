/*
 * Starts the acceleration test once: it sets up metric links from the status code of
 * MpAccStatusMonitor, then reports every metric up.
 */
package com.android.linkboost.multi.metric.impl.acc;

import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.impl.Tracker;

public class AccTracker extends Tracker{
    @Override
    public void startTest() {
        MpAccLog.i("AccTracker", "startTest");
        // getAndSet makes later calls return early until stopTest clears the flag.
        if (this.running.getAndSet(true)) {
            return;
        }
        metricManager.setLinks(MpAccStatusMonitor.getInstance().getStatusCode());
        metricManager.getMetrics().forEach((integer, metric) -> metric.reportUp());
    }
}
