package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.Network;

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


}
