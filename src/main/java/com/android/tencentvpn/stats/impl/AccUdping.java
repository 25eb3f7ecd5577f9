package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.Network;

import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.tencentvpn.activity.MpAccActivity;

/**
 * Probe for the ACC path; it leaves the send unbound to any specific network.
 */
public class AccUdping extends Udping{

    public AccUdping(Context context) {
        super(context);
        udpBuild.setType("ACC");
    }

    /**
     * acc链路不绑定具体网络
     * @return null
     */
    @Override
    Network getNetwork() {
        return null;
    }

    /**
     * While acceleration runs, the acc path is the SDK's local SOCKS5 proxy; a change of path
     * takes a new socket.
     */
    @Override
    public void udping() {
        int proxyPort = MpAccActivity.mIsStartVpn == 1 ? LinkBoostClient.getInstance(mContext).getSocksPort() : 0;
        if (proxyPort != socksProxyPort) {
            socksProxyPort = proxyPort;
            udpBuild.stopUDPSocket();
            udpBuild.setSocksProxyPort(proxyPort);
        }
        super.udping();
    }

    private int socksProxyPort;


}
