/*
 * Requests a cellular Internet network from ConnectivityManager and relays link-property changes
 * and losses of the granted network to an MpNetworkPluginManager. requestNetwork registers the
 * inner callback, and the callback stores the latest network in mNetwork. releaseNetwork
 * unregisters that callback and then reports the last stored network to the manager as lost.
 */
package com.android.tencentvpn.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.MpNetworkPluginManager;
import com.android.linkboost.multi.log.MpAccLog;

public class MpNetworkPluginImpl extends MpNetworkPlugin {
    private static final String TAG = "MpNetworkPluginImpl";
    private static final String ETH0 = "eth0";


    private final InnerCallback mInnerCallback;
    private final ConnectivityManager mConnectivityManager;
    private final MpNetworkPluginManager mMpNetworkPluginManager;
    private Network mNetwork;

    public MpNetworkPluginImpl(Context context) {
        super(context);
        mConnectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mMpNetworkPluginManager = new MpNetworkPluginManager(context);
        mInnerCallback = new InnerCallback();
    }

    @Override
    public void requestNetwork() {
        MpAccLog.i(TAG, "requestNetwork");

        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        mConnectivityManager.requestNetwork(builder.build(), mInnerCallback);
    }

    @Override
    public void releaseNetwork() {
        MpAccLog.i(TAG, "releaseNetwork");

        mConnectivityManager.unregisterNetworkCallback(mInnerCallback);
        // This report comes after unregistering, so the manager learns of the loss even though
        // this callback's own onLost can no longer fire.
        mMpNetworkPluginManager.onLost(mNetwork);
    }

    class InnerCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onLinkPropertiesChanged(Network network,
                                            LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            mNetwork = network;
            MpAccLog.i(TAG, "onLinkPropertiesChanged:" + network
                    +" ifname:"+linkProperties.getInterfaceName());
            // The first argument is the transport tag the manager receives. This class passes the
            // literal 101 here rather than the cellular transport constant it requested.
            mMpNetworkPluginManager.onLinkPropertiesChanged(101, network, linkProperties);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            MpAccLog.i(TAG, "onLost:" + network);
            // Passes on the system's loss report directly, and mNetwork keeps the network it last
            // stored.
            mMpNetworkPluginManager.onLost(network);
        }
    }
}
