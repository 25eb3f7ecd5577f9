package com.tencent.live2;

/**
 * Stand-in for the live streaming SDK's definitions (members the proxy plugin reaches).
 */
public class V2TXLiveDef {
    public static class V2TXLiveSocks5ProxyConfig {
        public boolean supportHttps;
    }
}
