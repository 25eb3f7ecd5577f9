/*
 * On start asks BasicNetwork for a cellular-transport network, and reports the network that
 * request yields as its primary one rather than the system default.
 */
package com.android.linkboost.multi.network.impl;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.network.BasicNetwork;

/**
 * The cellular network (type 0).
 */
public class MobileNetwork extends BasicNetwork {
    public MobileNetwork(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        requestTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @Override
    public Network getPrimaryNetwork() {
        return getNetwork();
    }
}
