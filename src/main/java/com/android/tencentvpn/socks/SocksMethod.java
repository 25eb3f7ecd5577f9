package com.android.tencentvpn.socks;

import java.io.IOException;

/**
 * An authentication method of SOCKS5 (RFC 1928): its name, its byte, and what the client does
 * once the server has chosen it.
 */
public interface SocksMethod {
    String getMethodName();

    /**
     * The method's byte as sent in the greeting and echoed by the server, 0 to 255.
     */
    int getByte();

    void doMethod(SocksProxy proxy) throws SocksException, IOException;
}
