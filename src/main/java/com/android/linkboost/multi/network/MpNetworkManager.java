/*
 * Declares how networks are requested, looked up by interface type and released, and how they are
 * told of link changes or loss. A listener is informed when a type becomes available or not,
 * together with its IP.
 */
package com.android.linkboost.multi.network;

import android.net.LinkProperties;
import android.net.Network;

import java.util.List;

/**
 * The networks the SDK accelerates over, one BasicNetwork per interface type.
 */
public interface MpNetworkManager {
    BasicNetwork getBasicNetwork(int ifType);

    void releaseNetwork(int ifType);

    Network getNetwork(int ifType);

    void startNetworks(int networkType);

    List<BasicNetwork> getAllNetworks();

    void startNetwork(int ifType);

    void releaseAll();

    void onLinkPropertiesChanged(int ifType, Network network, LinkProperties linkProperties);

    void onLost(Network network);

    void setNetworkStateChangeListener(NetworkStateChangeListener stateChangeListener);

    interface NetworkStateChangeListener {
        /**
         * Called with the interface type, whether that type is now usable, and its IP address.
         */
        void onNetworkStateChanged(int type, boolean available, String ip);
    }
}
