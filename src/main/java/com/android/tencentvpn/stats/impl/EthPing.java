/*
 * Sends the UDP probe over wired Ethernet, tagged "ETH". On each send it scans all networks and
 * picks the first one whose type is Ethernet, that is available and connected, and whose IPv4
 * address differs from the usb0 address. This keeps the standalone link from being taken as the
 * Ethernet path; when nothing qualifies, null goes to the send.
 */
package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * 以太网ping
 */
public class EthPing extends Udping {

    public EthPing(Context context) {
        super(context);
        udpBuild.setType("ETH");
    }

    @Override
    public void udping() {
        udpBuild.sendMessage(Udping.MSG,ip,port,getNetwork());
    }

    @Override
    Network getNetwork() {
        return getEthNetwork();
    }

    /**
     * 获取以太网网络
     * @return 以太网网络ping
     */
    public Network getEthNetwork() {
        try {
            Network[] networks = mConnectivityManager.getAllNetworks();
            for (Network network : networks) {
                // Networks with no info or no link properties are skipped, because the test below
                // reads both of them.
                if (mConnectivityManager.getNetworkInfo(network) == null
                        || mConnectivityManager.getLinkProperties(network) == null) {
                    continue;
                }
                if(mConnectivityManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_ETHERNET
                        &&
                        mConnectivityManager.getNetworkInfo(network).isAvailable()
                && mConnectivityManager.getNetworkInfo(network).isConnected()
                        &&
                        !getIpAddress(mConnectivityManager.getLinkProperties(network).getLinkAddresses()).equals(getDangleIp())){
                    return network;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
