/*
 * Sends the UDP probe over the standalone link, meaning the network whose IPv4 address is the one
 * on the usb0 interface. The type tag "DANGLE" is set once on the inherited UdpBuild. Each udping
 * call looks the network up again, so the probe follows the link as it appears or drops.
 */
package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

/**
 * 独立链路ping
 */
public class DanglePing extends Udping {

    public DanglePing(Context context) {
        super(context);
        udpBuild.setType("DANGLE");
    }

    @Override
    Network getNetwork() {
        return getDangleNetwork();
    }

    @Override
    public void udping() {
        udpBuild.sendMessage(Udping.MSG,ip,port,getNetwork());
    }

    /**
     * 获取单链路网络
     * @return dangle网络
     */
    public Network getDangleNetwork() {
        try {
            Network[] networks = mConnectivityManager.getAllNetworks();
            String dangleIp = getDangleIp();
            for (Network network : networks) {
                LinkProperties linkProperties = mConnectivityManager.getLinkProperties(network);
                if (linkProperties == null) {
                    continue;
                }
                String ipAddress = getIpAddress(linkProperties.getLinkAddresses());
                // The first network whose first non-loopback IPv4 address equals the usb0 address
                // wins; with no match, or on any exception, null is returned and passed on to the
                // send.
                if (ipAddress.equals(dangleIp)) {
                    return network;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
