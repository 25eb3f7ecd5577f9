/*
 * SOCKS method descriptor for GSS-API, method byte 0x01, that cannot be carried out because
 * doMethod always throws.
 */
package com.android.tencentvpn.socks;

public class GssApiMethod extends AbstractSocksMethod {
    @Override
    public String getMethodName() {
        return "GSS API";
    }

    @Override
    public final int getByte() {
        return 0x01;
    }

    @Override
    public void doMethod(SocksProxy proxy) throws SocksException {
        throw new SocksException("not impl");
    }
}
