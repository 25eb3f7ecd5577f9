/*
 * A BasicNetwork that, once started, asks for a network with the Wi-Fi transport and offers the
 * network the base class then holds as its primary one.
 */
package com.android.linkboost.multi.network.impl;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.network.BasicNetwork;

/**
 * The Wi-Fi network (type 1).
 */
public class WifiNetwork extends BasicNetwork {
    public WifiNetwork(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        requestTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public Network getPrimaryNetwork() {
        return getNetwork();
    }
}
