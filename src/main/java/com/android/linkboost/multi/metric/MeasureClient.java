/*
 * Runs one measurement session at a time. startMeasure pushes the MeasureConfig, converted by
 * MetricConfig.of, and the probe addresses into the core, starts the metric service with the inner
 * AccNotifyService, and lets a tracker set up the links; stopMeasure undoes this. The tracker is
 * AccTracker when MpAccStatusMonitor reports a running acceleration and MeasureTracker otherwise.
 * The volatile measuring flag changes only inside the synchronized start and stop, so a second
 * start, or a stop without a start, is a logged no-op.
 */
package com.android.linkboost.multi.metric;

import android.content.Context;
import android.text.TextUtils;

import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.callback.CallbackManager;
import com.android.linkboost.multi.callback.IMetricServiceCbManager;
import com.android.linkboost.multi.callback.MetricServiceCallback;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.core.MeasureTracker;
import com.android.linkboost.multi.metric.core.MetricNative;
import com.android.linkboost.multi.metric.impl.Tracker;
import com.android.linkboost.multi.metric.impl.acc.AccTracker;
import com.android.linkboost.multi.models.MetricConfig;
import com.android.linkboost.multi.register.MpAccRegister;

import BrileRa.AccNotifyService;
import BrileRa.BestProbeAddrEvent;
import BrileRa.DisableAccEvent;
import BrileRa.EnableAccEvent;
import BrileRa.MetricOutput;

/**
 * Starts and stops the core's metric service: the MeasureConfig becomes a MetricConfig and probe
 * addresses, the links are set up by a tracker (AccTracker while accelerating, MeasureTracker
 * otherwise), and what the core reports reaches the MeasureCallbacks.
 */
public class MeasureClient {
    private static final String TAG = "MeasureClient";
    /** notifyStatus codes of the metric service. */
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_NO_POLICY = 1;
    public static final int STATUS_EXCEPTION = 2;
    public static final int STATUS_START_QOS = 3;

    private static volatile MeasureClient instance;
    private final MeasureTracker measureTracker;
    private final AccTracker accTracker = new AccTracker();
    private final MetricNative metricNative = new MetricNative();
    private final AccNotifyService notifyService = new MetricNotifyService();
    private volatile boolean measuring;
    private Tracker tracker;
    private int pingTimeout;

    /**
     * Built once per process through getInstance, so its MetricServiceCallback is registered with
     * MpAccStatusMonitor and IMetricServiceCbManager only once.
     */
    private MeasureClient(Context context) {
        measureTracker = new MeasureTracker(context);
        MetricServiceCallback callback = new MetricServiceCallback(LinkBoostClient.getInstance(context), this);
        MpAccStatusMonitor.getInstance().setCallback(callback);
        IMetricServiceCbManager.addCallback(callback);
    }

    public static MeasureClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MeasureClient.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from holding an
                    // Activity; the volatile field makes the double-checked lock publish a fully
                    // built instance.
                    instance = new MeasureClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public synchronized void startMeasure(MeasureConfig config) {
        if (measuring) {
            MpAccLog.w(TAG, "startMeasure: already measuring");
            return;
        }
        MpAccRegister.startForegroundFlag = config.isStartForeground();
        pingTimeout = config.getPingTimeout();
        MetricNative.setMetricConfig(-1, MetricConfig.of(config), true);
        MetricNative.addProbeAddrs(config.getAddr());
        if (!TextUtils.isEmpty(config.getT2AccProbeAddr())) {
            MetricNative.setT2AccProbeAddr(config.getT2AccProbeAddr());
        }
        metricNative.initNetworkService();
        // Set before the service starts, so status queries made during startup already see
        // getMetricStatus return 1.
        measuring = true;
        // The monitor's status code is the same link-bit value that MeasureTracker passes to
        // setLinks.
        MetricNative.startMetricService(notifyService, MpAccStatusMonitor.getInstance().getStatusCode());
        // Chosen after the service is up and stored, so stopMeasure calls stopTest on this same
        // tracker even if acceleration starts or stops in the meantime.
        tracker = MpAccStatusMonitor.getInstance().isRunning() ? accTracker : measureTracker;
        tracker.startTest();
    }

    public synchronized void stopMeasure() {
        if (!measuring) {
            MpAccLog.w(TAG, "stopMeasure: not measuring");
            return;
        }
        // Cleared first so getMetricStatus reports 0 while the tracker and the service are being
        // torn down.
        measuring = false;
        tracker.stopTest();
        MetricNative.stopMetricService();
    }

    /** What the core's metric service reports, handed on to the measure callbacks. */
    private class MetricNotifyService implements AccNotifyService {
        @Override
        public void notifyStatus(long code, String meta) {
            MpAccLog.i(TAG, "notifyStatus:" + code + " " + meta);
            // The core's long code is narrowed to int; codes 0 to 3 each have their own route, and
            // any other code goes to notifyMetricInfo with that code as the task id.
            switch ((int) code) {
                case STATUS_STARTED:
                    IMetricServiceCbManager.notifyEventInfo(STATUS_STARTED, meta);
                    break;
                case STATUS_NO_POLICY:
                    IMetricServiceCbManager.notifyNoPolicy(STATUS_NO_POLICY);
                    break;
                case STATUS_EXCEPTION:
                    CallbackManager.notifyAccException(STATUS_EXCEPTION, meta);
                    break;
                case STATUS_START_QOS:
                    // Meta carries the QoS time as decimal text, e.g. "500"; non-numeric text
                    // makes parseInt throw NumberFormatException out of notifyStatus.
                    IMetricServiceCbManager.notifyStartQos(Integer.parseInt(meta));
                    break;
                default:
                    IMetricServiceCbManager.notifyMetricInfo((int) code, meta);
            }
        }

        @Override
        public void notifyEnableAcc(EnableAccEvent evt) {
            MpAccLog.i(TAG, "notifyEnableAcc:" + evt.getReason());
            IMetricServiceCbManager.notifyStartMpAcc((int) evt.getAccMode());
            // State 1 marks acceleration enabled and 0 in notifyDisableAcc marks it disabled; the
            // event code travels with both.
            CallbackManager.notifyAccStateChanged(1, (int) evt.getCode());
        }

        @Override
        public void notifyDisableAcc(DisableAccEvent evt) {
            MpAccLog.i(TAG, "notifyDisableAcc:" + evt.getReason());
            CallbackManager.notifyStopMpAcc((int) evt.getCode(), evt.getReason());
            CallbackManager.notifyAccStateChanged(0, (int) evt.getCode());
        }

        @Override
        public void notifyBestProbeAddr(BestProbeAddrEvent evt) {
            // Task id 0 and the ping timeout saved by the last startMeasure accompany the best
            // probe address.
            IMetricServiceCbManager.notifyDetectServerUpdate(0, evt.getProbeAddr(), pingTimeout);
        }

        @Override
        public void notifyMetricOutput(MetricOutput ev) {
            // The interface type and RTT are narrowed from long to int before notifyRttChanged.
            IMetricServiceCbManager.notifyRttChanged((int) ev.getIfType(), (int) ev.getRtt());
        }
    }
}
