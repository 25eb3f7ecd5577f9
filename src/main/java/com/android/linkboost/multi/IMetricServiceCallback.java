/*
 * The measurement side's link to acceleration. It has eight query methods that return the current
 * acceleration state (status codes, whether it runs or is connected, the connection id, the SOCKS
 * port and network info) and eight one-way notifications that push measurement results, decisions,
 * events and logs. Every method may throw RemoteException.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

/**
 * The measurement side's view of acceleration (queries) and what it reports (notifications).
 */
public interface IMetricServiceCallback {
    int getMetricStatus() throws RemoteException;

    boolean isRunning() throws RemoteException;

    String getConnectionId() throws RemoteException;

    int getSocksPort() throws RemoteException;

    String getNetworkInfo() throws RemoteException;

    boolean isAccelerating() throws RemoteException;

    boolean isConnected() throws RemoteException;

    int getStatusCode() throws RemoteException;

    void onStartQos(int timeMs) throws RemoteException;

    void onEventInfo(int taskId, String eventInfo) throws RemoteException;

    void onDetectServerUpdate(int taskId, String ip, int timeoutMs) throws RemoteException;

    void onStartMpAcc(int taskId) throws RemoteException;

    void onMetricInfo(int taskId, String msg) throws RemoteException;

    void onRttChanged(int networkType, int rtt) throws RemoteException;

    void onNoPolicy(int taskId) throws RemoteException;

    void onLogInfoUpdate(String tag, String logInfo) throws RemoteException;
}
