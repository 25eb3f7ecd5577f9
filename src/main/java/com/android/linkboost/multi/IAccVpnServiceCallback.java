/*
 * The listener contract that the VPN side reports through: the result of acceleration, traffic
 * counters per path, path and network changes, logs, events and the session summary. Every method
 * may throw RemoteException. AccVpnServiceCallback implements it, and LinkBoostClient registers
 * that implementation with IAccServiceCbManager.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

import java.util.List;

/**
 * What the VPN service reports while it accelerates.
 */
public interface IAccVpnServiceCallback {
    void onAccSuccess(List<String> allInfc, String outputInfc, String serverIP, int channelNum) throws RemoteException;

    void onAccFail(List<String> allInfc, int reason, String logInfo) throws RemoteException;

    void onAccDataUpdate(long tRx, long tTx, List<PathDetail> pathDetails) throws RemoteException;

    void onPathStateChanged(int pathId, int newState, String interfaceName) throws RemoteException;

    void onNetworkStateChanged(int type, boolean isAvailable, String ipAddress) throws RemoteException;

    void onLogInfoUpdate(String tag, String logInfo) throws RemoteException;

    void onEventInfo(int taskId, String eventInfo) throws RemoteException;

    void onSummaryInfoUpdate(String summaryInfo) throws RemoteException;
}
