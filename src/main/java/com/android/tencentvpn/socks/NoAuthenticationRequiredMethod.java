package com.android.tencentvpn.socks;

import java.io.IOException;

/**
 * Used by proxy server to mark a client does not auth.
 */
public class NoAuthenticationRequiredMethod extends AbstractSocksMethod {

    @Override
    public String getMethodName() {
        return "NO Authentication Required";
    }

    @Override
    public final int getByte() {
        return 0x00;
    }

    /**
     * Empty because this method exchanges nothing, so the request phase follows the greeting
     * directly.
     */
    @Override
    public void doMethod(SocksProxy proxy) throws SocksException, IOException {
    }
}
