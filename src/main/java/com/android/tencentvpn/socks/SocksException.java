package com.android.tencentvpn.socks;

import java.io.IOException;

/**
 * A SOCKS5 exchange went wrong: the server refused, or answered something the client can't use.
 */
public class SocksException extends IOException {
    /**
     * An IOException, so callers of the socket code can catch both in one place.
     */
    public SocksException(String message) {
        super(message);
    }

    public static SocksException noAcceptableMethods() {
        return new SocksException("the SOCKS server accepts none of the offered methods");
    }
}
