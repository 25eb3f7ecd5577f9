/*
 * Keeps a cellular Internet network requested from ConnectivityManager and passes its link changes
 * and losses to an MpNetworkPluginManager, tagged with the cellular transport. A broadcast for
 * ACTION_CONTROL_ACTIVATION, registered in the constructor, drives it: an is_activated extra of
 * true reissues the request, and false reports the last network seen as lost to the manager. The
 * inner callback stores that network in mNetwork whenever its link properties change. mRequested
 * tracks whether the callback is registered, so a repeated request unregisters it first.
 */
package com.android.tencentvpn.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.MpNetworkPluginManager;
import com.android.linkboost.multi.log.MpAccLog;

public class MobileNetworkPluginImpl extends MpNetworkPlugin {
    private static final String TAG = "MpNetworkPluginImpl";
    public static final String ACTION_CONTROL_ACTIVATION = "com.android.linkboost.ACTION_CONTROL_ACTIVATION";
    public static final String PERMISSION_CONTROL_ACTIVATION = "com.android.tencentvpn.permission.CONTROL_ACTIVATION";

    private final InnerCallback mInnerCallback;
    private final ConnectivityManager mConnectivityManager;
    private final MpNetworkPluginManager mMpNetworkPluginManager;
    private Network mNetwork;
    /**
     * Set by requestNetwork and cleared by releaseNetwork. requestNetwork reads it to decide
     * whether to unregister before registering again.
     */
    private boolean mRequested;
    private final BroadcastReceiver mActivationReceiver;

    public MobileNetworkPluginImpl(Context context) {
        super(context);
        mConnectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mMpNetworkPluginManager = new MpNetworkPluginManager(context);
        mInnerCallback = new InnerCallback();
        mActivationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false, so such a broadcast is handled as a
                // deactivation.
                boolean isActivated = intent.getBooleanExtra("is_activated", false);
                MpAccLog.i(TAG, "onReceive isActivated:" + isActivated);

                if (isActivated) {
                    requestNetwork();
                } else {
                    // Deactivation only tells the manager the network is gone. The cellular
                    // request itself stays registered until releaseNetwork is called.
                    if (mNetwork != null) {
                        mMpNetworkPluginManager.onLost(mNetwork);
                    }
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so outside apps cannot deliver
        // the broadcast. On older releases a sender must hold PERMISSION_CONTROL_ACTIVATION
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mActivationReceiver,
                    new IntentFilter(ACTION_CONTROL_ACTIVATION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mActivationReceiver,
                    new IntentFilter(ACTION_CONTROL_ACTIVATION), PERMISSION_CONTROL_ACTIVATION, null);
        }
        MpAccLog.i(TAG, "MobileNetworkPluginImpl init");
    }

    @Override
    public void requestNetwork() {
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        // A callback can be registered once: a second request replaces the first, and the network
        // is announced again.
        if (mRequested) {
            mConnectivityManager.unregisterNetworkCallback(mInnerCallback);
        }
        mConnectivityManager.requestNetwork(builder.build(), mInnerCallback);
        mRequested = true;
    }

    @Override
    public void releaseNetwork() {
        mConnectivityManager.unregisterNetworkCallback(mInnerCallback);
        mRequested = false;
    }

    class InnerCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onLinkPropertiesChanged(Network network,
                                            LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            MpAccLog.i(TAG, "onLinkPropertiesChanged:" + network +" ifname:"+linkProperties.getInterfaceName());
            // Stored so a later deactivation broadcast can report this network to the manager as
            // lost.
            mNetwork = network;
            mMpNetworkPluginManager.onLinkPropertiesChanged(NetworkCapabilities.TRANSPORT_CELLULAR,
                    network, linkProperties);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            MpAccLog.i(TAG, "onLost:" + network);
            // Passes on the system's loss report. mNetwork keeps its old value, so a later
            // deactivation reports the same network again.
            mMpNetworkPluginManager.onLost(network);
        }
    }
}
