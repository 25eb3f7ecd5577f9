package com.android.linkboost.multi.network.impl;

import android.content.Context;

/**
 * The cellular network on HarmonyOS, whose sockets are bound by interface name (HarmonyApi).
 */
public class HarmonyMobileNetwork extends MobileNetwork {
    /**
     * Overrides nothing, so it requests cellular just like MobileNetwork.
     */
    public HarmonyMobileNetwork(Context context) {
        super(context);
    }
}
