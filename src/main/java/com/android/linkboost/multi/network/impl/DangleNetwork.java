/*
 * On start asks BasicNetwork for a USB-transport network, and reports the network that request
 * yields as its primary one rather than the system default.
 */
package com.android.linkboost.multi.network.impl;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.network.BasicNetwork;

/**
 * The single extra link of a USB dongle (type 4).
 */
public class DangleNetwork extends BasicNetwork {
    public DangleNetwork(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        requestTransport(NetworkCapabilities.TRANSPORT_USB);
    }

    @Override
    public Network getPrimaryNetwork() {
        return getNetwork();
    }
}
