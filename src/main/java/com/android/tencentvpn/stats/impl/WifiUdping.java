/*
 * Sends the UDP probe over Wi-Fi, tagged "WIFI", and looks the network up again on every send. The
 * first network of Wi-Fi type that is both available and connected is used. If none is, or the
 * lookup throws, null is passed to the send.
 */
package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * wifi，ping，检测，ping包
 */
public class WifiUdping extends Udping {

    public WifiUdping(Context context) {
        super(context);
        udpBuild.setType("WIFI");
    }

    @Override
    public void udping() {
        udpBuild.sendMessage(Udping.MSG,ip,port,getNetwork());
    }

    @Override
    Network getNetwork() {
        return getWifiNetwork();
    }

    /**
     * 获得wifi网络
     * @return wifi网络
     */
    public Network getWifiNetwork() {
        try {
            Network[] networks = mConnectivityManager.getAllNetworks();
            for (Network network : networks) {
                // A network whose info has gone is skipped, which avoids a null dereference in the
                // test below.
                if (mConnectivityManager.getNetworkInfo(network) == null) {
                    continue;
                }
                if(mConnectivityManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_WIFI
                        && mConnectivityManager.getNetworkInfo(network).isAvailable()
                        && mConnectivityManager.getNetworkInfo(network).isConnected()){
                    return network;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
