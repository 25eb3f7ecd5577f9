package com.android.tencentvpn.socks;

import java.net.Socket;

/**
 * A SOCKS server the client talks to over one control connection.
 */
public interface SocksProxy {
    /**
     * Returns the one control connection, which callers share rather than opening their own.
     */
    Socket getProxySocket();
}
