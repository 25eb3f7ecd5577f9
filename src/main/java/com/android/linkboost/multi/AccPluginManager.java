package com.android.linkboost.multi;

/**
 * Holds the proxy plugin the app handed over, if any.
 */
public class AccPluginManager {
    private static final AccPluginManager instance = new AccPluginManager();
    /**
     * Null until the app hands a plugin over; volatile so the acceleration thread sees the latest
     * one set.
     */
    private volatile AccProxyPlugin accProxyPlugin;

    public static AccPluginManager getInstance() {
        return instance;
    }

    public AccProxyPlugin getAccProxyPlugin() {
        return accProxyPlugin;
    }

    public void setAccProxyPlugin(AccProxyPlugin plugin) {
        accProxyPlugin = plugin;
    }
}
