package com.android.linkboost.multi;

import android.content.Context;

/**
 * A network source the app provides (built by class name through ReflectUtil): it requests its
 * network and reports it to the SDK through MpNetworkPluginManager.
 */
public abstract class MpNetworkPlugin {
    protected final Context context;

    /**
     * Built with the VPN service as context; a plugin that cannot be built is skipped.
     */
    public MpNetworkPlugin(Context context) {
        this.context = context;
    }

    public abstract void requestNetwork();

    public abstract void releaseNetwork();
}
