/*
 * Forwards what the VPN service reports. Success, failure, traffic and network changes go to
 * CallbackManager, and events go to the SummaryInfoController. Path changes and core log lines are
 * only written through MpAccLog. Each list is copied into a new ArrayList before it is passed on,
 * so receivers hold their own list rather than the caller's.
 */
package com.android.linkboost.multi.callback;

import com.android.linkboost.multi.IAccVpnServiceCallback;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.report.SummaryInfoController;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own listener on the VPN service: hands what the service reports to the app's
 * AccCallbacks through CallbackManager, and its events to the summary.
 */
public class AccVpnServiceCallback implements IAccVpnServiceCallback {
    private static final String TAG = "AccVpnServiceCallback";

    @Override
    public void onAccSuccess(List<String> allInfc, String outputInfc, String serverIP, int channelNum) {
        MpAccLog.i(TAG, "onAccSuccess server:" + serverIP + " ifaces:" + allInfc + " channels:" + channelNum);
        // The copy means that whatever the app does with its list never reaches the service's
        // interface list.
        CallbackManager.notifyAccSuccess(new ArrayList<>(allInfc), outputInfc, channelNum);
    }

    @Override
    public void onAccFail(List<String> allInfc, int reason, String logInfo) {
        MpAccLog.e(TAG, "onAccFail reason:" + reason + " " + logInfo);
        CallbackManager.notifyAccFail(new ArrayList<>(allInfc), reason, logInfo);
    }

    @Override
    public void onAccDataUpdate(long tRx, long tTx, List<PathDetail> pathDetails) {
        // The traffic counters and the path details are passed on together, with the details
        // copied like the interface lists.
        CallbackManager.notifyAccDataUpdate(tRx, tTx, new ArrayList<>(pathDetails));
    }

    @Override
    public void onPathStateChanged(int pathId, int newState, String interfaceName) {
        MpAccLog.i(TAG, "onPathStateChanged path:" + pathId + " state:" + newState + " if:" + interfaceName);
    }

    @Override
    public void onNetworkStateChanged(int type, boolean isAvailable, String ipAddress) {
        CallbackManager.notifyNetworkStateChanged(type, isAvailable, ipAddress);
    }

    @Override
    public void onLogInfoUpdate(String tag, String logInfo) {
        // Core log lines are written through MpAccLog under the core's own tag, so they follow the
        // same path as the SDK's own logs.
        MpAccLog.i(tag, logInfo);
    }

    @Override
    public void onEventInfo(int taskId, String eventInfo) {
        // Events are collected per task id in the summary controller, the same controller whose
        // summary MpAccVpnService.stopAcc reports.
        SummaryInfoController.getInstance().addEventInfo(taskId, eventInfo);
    }

    @Override
    public void onSummaryInfoUpdate(String summaryInfo) {
        CallbackManager.notifySummaryInfoUpdate(summaryInfo);
    }
}
