package com.tencent.live2;

/**
 * Stand-in for the live streaming SDK's global settings: it keeps the SOCKS5 proxy it is told to
 * use.
 */
public class V2TXLivePremier {
    public static volatile String host;
    public static volatile int port;
    public static volatile V2TXLiveDef.V2TXLiveSocks5ProxyConfig config;

    public static int setSocks5Proxy(String host, int port, String username, String password,
                                     V2TXLiveDef.V2TXLiveSocks5ProxyConfig config) {
        V2TXLivePremier.host = host;
        V2TXLivePremier.port = port;
        V2TXLivePremier.config = config;
        return 0;
    }
}
