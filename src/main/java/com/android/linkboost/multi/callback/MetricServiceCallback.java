/*
 * Answers the status questions MpAccStatusMonitor asks by reading the LinkBoostClient and
 * MeasureClient given at construction. It also forwards each report from the metric service to
 * CallbackManager, SummaryInfoController or the log. It keeps no state of its own beyond those two
 * clients, so every answer reflects their state at the moment of the call. MeasureClient builds
 * one instance and registers it with both MpAccStatusMonitor and IMetricServiceCbManager.
 */
package com.android.linkboost.multi.callback;

import com.android.linkboost.multi.IMetricServiceCallback;
import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.acc.MpNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.MeasureClient;
import com.android.linkboost.multi.report.SummaryInfoController;

/**
 * The SDK's own IMetricServiceCallback: answers MpAccStatusMonitor's queries from the running
 * acceleration and measurement, and hands the metric service's reports to CallbackManager.
 */
public class MetricServiceCallback implements IMetricServiceCallback {
    private static final String TAG = "MetricServiceCallback";
    private final LinkBoostClient linkBoostClient;
    private final MeasureClient measureClient;

    public MetricServiceCallback(LinkBoostClient linkBoostClient, MeasureClient measureClient) {
        this.linkBoostClient = linkBoostClient;
        this.measureClient = measureClient;
    }

    /** 1 while measuring. */
    @Override
    public int getMetricStatus() {
        return measureClient.isMeasuring() ? 1 : 0;
    }

    @Override
    public boolean isRunning() {
        return linkBoostClient.isRunning();
    }

    @Override
    public String getConnectionId() {
        return MpNativeInterface.getConnectionId();
    }

    @Override
    public int getSocksPort() {
        return linkBoostClient.getSocksPort();
    }

    /** The SOCKS5 user name of the running acceleration. */
    @Override
    public String getNetworkInfo() {
        return linkBoostClient.getSocksUser();
    }

    @Override
    public boolean isAccelerating() {
        // Gives the same answer as isConnected: acceleration counts as active exactly while the
        // client reports a connection.
        return linkBoostClient.isConnected();
    }

    @Override
    public boolean isConnected() {
        return linkBoostClient.isConnected();
    }

    /** The link bits of the running or last acceleration; mobile and Wi-Fi before any. */
    @Override
    public int getStatusCode() {
        // With no AccConfig the result is 3, bit 1 (mobile) plus bit 2 (Wi-Fi); otherwise it is
        // the config's own link bits, e.g. 2 for Wi-Fi only.
        return linkBoostClient.getAccConfig() == null ? 3 : linkBoostClient.getAccConfig().getAccLinks();
    }

    @Override
    public void onStartQos(int timeMs) {
        CallbackManager.notifyStartQos(timeMs);
    }

    @Override
    public void onEventInfo(int taskId, String eventInfo) {
        // Event text goes into the acceleration summary under its task id rather than to
        // CallbackManager.
        SummaryInfoController.getInstance().addEventInfo(taskId, eventInfo);
    }

    @Override
    public void onDetectServerUpdate(int taskId, String ip, int timeoutMs) {
        CallbackManager.notifyDetectServerUpdate(taskId, ip, timeoutMs);
    }

    @Override
    public void onStartMpAcc(int taskId) {
        CallbackManager.notifyStartMpAcc(taskId);
    }

    @Override
    public void onMetricInfo(int taskId, String msg) {
        // Metric info is only logged at INFO level; no callback receives it.
        MpAccLog.i(TAG, "metric " + taskId + ": " + msg);
    }

    @Override
    public void onRttChanged(int networkType, int rtt) {
        CallbackManager.notifyRttChanged(networkType, rtt);
    }

    @Override
    public void onNoPolicy(int taskId) {
        CallbackManager.notifyNoPolicy(taskId);
    }

    @Override
    public void onLogInfoUpdate(String tag, String logInfo) {
        MpAccLog.i(tag, logInfo);
    }
}
