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

    /**
     * Returns the first connected Ethernet network that is not the usb0 link, or null.
     */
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
            Network[] allNetWorks = mConnectivityManager.getAllNetworks();
            for (Network allNetWork : allNetWorks) {
                if (mConnectivityManager.getNetworkInfo(allNetWork) == null
                        || mConnectivityManager.getLinkProperties(allNetWork) == null) {
                    continue;
                }
                // The usb0 link may report as Ethernet, so the last check excludes any network
                // whose IPv4 address equals the usb0 address.
                if(mConnectivityManager.getNetworkInfo(allNetWork).getType()==ConnectivityManager.TYPE_ETHERNET
                        &&
                        mConnectivityManager.getNetworkInfo(allNetWork).isAvailable()
                && mConnectivityManager.getNetworkInfo(allNetWork).isConnected()
                        &&
                        !getIpAddress(mConnectivityManager.getLinkProperties(allNetWork).getLinkAddresses()).equals(getDangleIp())){
                    return allNetWork;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
