/*
 * Sends the UDP probe over the cellular network, tagged "MOBILE", and chooses the network anew on
 * every send. The first network of mobile type that is available, connected and not reported as
 * "ims" is used. When none qualifies, the probe is sent with a null network.
 */
package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * 移动网络ping
 */
public class MobileUdping extends Udping {

    public MobileUdping(Context context) {
        super(context);
        udpBuild.setType("MOBILE");
    }

    @Override
    public void udping() {
        udpBuild.sendMessage(Udping.MSG, ip, port, getNetwork());
    }

    @Override
    Network getNetwork() {
        return getMobileNetwork();
    }

    /**
     * 获取移动网络网络
     * @return 移动网络网络
     */
    public Network getMobileNetwork() {
        try {
            Network[] networks = mConnectivityManager.getAllNetworks();
            for (Network network : networks) {
                if (mConnectivityManager.getNetworkInfo(network) == null) {
                    continue;
                }
                if(mConnectivityManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_MOBILE
                        &&
                        mConnectivityManager.getNetworkInfo(network).isAvailable()
                        && mConnectivityManager.getNetworkInfo(network).isConnected()
                        &&
                        !"ims".equalsIgnoreCase(mConnectivityManager.getNetworkInfo(network).getExtraInfo())){
                    return network;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
