/*
 * A callback through which the measurement service reports its decisions (start QoS, start or stop
 * multipath, no policy) and its readings (RTT, state, exceptions, detection server).
 */
package com.android.linkboost.multi;

/**
 * Receives what the measurement service decides and measures.
 */
public interface MeasureCallback {
    void onStartQos(int taskId);

    void onStartMpAcc(int taskId);

    void onStopMpAcc(int reason);

    void onRttChanged(int networkType, int rtt);

    void onNoPolicy(int taskId);

    void onAccException(int reason);

    void onAccStateChanged(int state, int code);

    void onDetectServerUpdate(int taskId, String ip, int timeoutMs);
}
