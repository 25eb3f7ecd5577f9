/*
 * Opens one TCP control connection to a SOCKS5 server and uses it to set up a UDP relay.
 * buildConnection must run first: it opens the socket, offers the single no-authentication method
 * through GenericSocksMethodRequester, and runs the chosen method's doMethod with this proxy.
 * requestUdpAssociate then sends UDP ASSOCIATE on that socket and returns the relay address.
 * readAddress parses the address field shared by the server's reply and the relay's datagram
 * headers.
 */
package com.android.tencentvpn.socks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * A SOCKS5 server (RFC 1928) at an address; the client offers no authentication.
 */
public class Socks5 implements SocksProxy {
    static final int VERSION = 5;
    private static final int UDP_ASSOCIATE = 3;
    private final InetSocketAddress address;
    private final List<SocksMethod> methods = Collections.singletonList(new NoAuthenticationRequiredMethod());
    private final SocksMethodRequester requester = new GenericSocksMethodRequester();
    /**
     * Null until buildConnection runs; getProxySocket returns it as is.
     */
    private Socket socket;

    public Socks5(InetSocketAddress address) {
        this.address = address;
    }

    @Override
    public Socket getProxySocket() {
        return socket;
    }

    /** Connects to the server and agrees on the method. */
    void buildConnection() throws IOException {
        socket = new Socket();
        // Times out after 5000 ms if the server does not accept the connection.
        socket.connect(address, 5000);
        requester.doRequest(methods, socket, VERSION).doMethod(this);
    }

    /** Asks the server to relay datagrams; returns the address to send them to. */
    InetSocketAddress requestUdpAssociate() throws IOException {
        OutputStream out = socket.getOutputStream();
        // VER, CMD, RSV, ATYP IPv4, then an all-zero IPv4 address and port: the client does not
        // name the address it will send from.
        out.write(new byte[]{VERSION, UDP_ASSOCIATE, 0, AddressType.IPV4, 0, 0, 0, 0, 0, 0});
        out.flush();
        InputStream in = socket.getInputStream();
        // The reply starts with VER, REP, RSV and ATYP; any REP other than 0 is a refusal.
        byte[] head = StreamUtil.read(in, 4);
        if (head[1] != 0) {
            throw new SocksException("the SOCKS server refused UDP ASSOCIATE, reply " + head[1]);
        }
        InetAddress relay = readAddress(in, head[3]);
        // Masked to unsigned, so the bytes 0xC3 0x50 give 50000 and not a negative short.
        int port = ByteBuffer.wrap(StreamUtil.read(in, 2)).getShort() & 0xFFFF;
        // a server that answers the any-address means its own address
        return new InetSocketAddress(relay.isAnyLocalAddress() ? address.getAddress() : relay, port);
    }

    static InetAddress readAddress(InputStream in, int type) throws IOException {
        // An unsupported type throws before any address bytes are read.
        if (!AddressType.isSupport(type)) {
            throw new SocksException("unknown address type " + type);
        }
        if (type == AddressType.DOMAIN_NAME) {
            // A domain name is one length byte followed by that many bytes, and it is resolved to
            // an address here.
            byte[] name = StreamUtil.read(in, StreamUtil.read(in, 1)[0] & 0xFF);
            return InetAddress.getByName(new String(name));
        }
        // Any supported type other than a domain name is treated as IPv4 (4 bytes) or otherwise
        // IPv6 (16 bytes).
        return InetAddress.getByAddress(StreamUtil.read(in, type == AddressType.IPV4 ? 4 : 16));
    }
}
