/*
 * Represents the 0xFF reply, in which no offered method was accepted. Running it closes the proxy
 * socket if that socket is still open, and then it always throws.
 */
package com.android.tencentvpn.socks;

import java.io.IOException;

/**
 * No acceptable methods
 */
public class NoAcceptableMethod extends AbstractSocksMethod {
    @Override
    public String getMethodName() {
        return "No Acceptable Method";
    }

    @Override
    public final int getByte() {
        return 0xFF;
    }

    @Override
    public void doMethod(SocksProxy proxy) throws SocksException, IOException {
        if (!proxy.getProxySocket().isClosed())
            proxy.getProxySocket().close();
        throw SocksException.noAcceptableMethods();
    }
}
