/*
 * A thin bridge from a network plugin to the SDK. Both methods forward to the MpNetworkImpl
 * singleton obtained with the stored context, so a plugin reports link changes and lost networks
 * without holding that object itself.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

import com.android.linkboost.multi.network.MpNetworkImpl;

/**
 * Hands what a network plugin sees to the SDK's networks.
 */
public class MpNetworkPluginManager {
    private final Context context;

    public MpNetworkPluginManager(Context context) {
        this.context = context;
    }

    public void onLinkPropertiesChanged(int ifType, Network network, LinkProperties linkProperties) {
        MpNetworkImpl.getInstance(context).onLinkPropertiesChanged(ifType, network, linkProperties);
    }

    public void onLost(Network network) {
        MpNetworkImpl.getInstance(context).onLost(network);
    }
}
