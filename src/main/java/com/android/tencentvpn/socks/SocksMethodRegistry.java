package com.android.tencentvpn.socks;

/**
 * The methods this client knows, by the byte a server answers with.
 */
public class SocksMethodRegistry {
    /**
     * Lookups hand out these shared instances.
     */
    private static final SocksMethod[] METHODS = {
            new NoAuthenticationRequiredMethod(), new GssApiMethod(), new NoAcceptableMethod()};

    private SocksMethodRegistry() {
    }

    /** A method the client doesn't know is as good as none acceptable. */
    public static SocksMethod getByByte(byte value) {
        for (SocksMethod method : METHODS) {
            // Masking the signed byte makes values above 127 compare as 128 to 255 instead of
            // negative.
            if (method.getByte() == (value & 0xFF)) {
                return method;
            }
        }
        return new NoAcceptableMethod();
    }
}
