package com.android.linkboost.multi.metric.impl.mobile;

import android.content.Context;

import com.android.linkboost.multi.metric.impl.Udping;
import com.android.linkboost.multi.network.NetworkMonitor;

/**
 * The mobile link's measurement: the cellular network is requested while it runs, so probes can
 * go over it even when Wi-Fi is the default network.
 */
public class MobileUdping extends Udping {
    public MobileUdping(int networkType) {
        super(networkType);
    }

    @Override
    public void startMetric(Context context) {
        // Requests the network of this link's type; stopMetric releases the same type.
        NetworkMonitor.getInstance(context).startNetwork(networkType);
    }

    @Override
    public void stopMetric(Context context) {
        NetworkMonitor.getInstance(context).releaseNetwork(networkType);
    }
}
