package com.android.tencentvpn.socks;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * Offers the client's methods to the server over the socket and returns the one it chose.
 */
public interface SocksMethodRequester {
    /**
     * The socket carries the handshake while this runs, so nothing else may read or write it until
     * this returns.
     */
    SocksMethod doRequest(List<SocksMethod> methods, Socket socket, int socksVersion) throws SocksException, IOException;
}
