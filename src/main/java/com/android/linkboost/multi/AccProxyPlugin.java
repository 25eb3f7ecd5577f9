package com.android.linkboost.multi;

/**
 * Points another SDK at the local SOCKS5 proxy while acceleration runs.
 */
public interface AccProxyPlugin {
    /**
     * Read once per start, before the core starts, as the local proxy's port.
     */
    int getSocksPort();

    String getServerIp();

    void enableProxy(boolean enable);
}
