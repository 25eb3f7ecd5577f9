/*
 * On start asks BasicNetwork for an Ethernet-transport network, and reports the network that
 * request yields as its primary one rather than the system default.
 */
package com.android.linkboost.multi.network.impl;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.network.BasicNetwork;

/**
 * The Ethernet network (type 9).
 */
public class EthNetwork extends BasicNetwork {
    public EthNetwork(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        requestTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    @Override
    public Network getPrimaryNetwork() {
        return getNetwork();
    }
}
