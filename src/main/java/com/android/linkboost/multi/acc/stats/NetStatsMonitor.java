/*
 * Starts native statistics reporting at most once per instance. Each raw payload the native
 * StatService delivers is passed to a single DataProcessor, together with the connection count
 * fixed at start time.
 */
package com.android.linkboost.multi.acc.stats;

import BrileRa.StatService;

import com.android.linkboost.multi.acc.MpNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetStatsMonitor {
    public final AtomicBoolean started = new AtomicBoolean(false);

    public void start(int tcpNumber) {
        if (tcpNumber <= 0) {
            tcpNumber = 1;
        }
        // getAndSet lets only the first start register a StatService; every later call just logs a
        // warning and returns.
        if (started.getAndSet(true)) {
            MpAccLog.w("NetStatsMonitor", "StatService already exists");
            return;
        }
        DataProcessor dataProcessor = new DataProcessor();
        // A copy is needed because tcpNumber is reassigned above, so the lambda cannot capture it
        // directly.
        int number = tcpNumber;
        StatService statService = statsData -> dataProcessor.processStatsJson(new String(statsData), number);

        MpNativeInterface.initStatService(statService, tcpNumber);
    }
}
