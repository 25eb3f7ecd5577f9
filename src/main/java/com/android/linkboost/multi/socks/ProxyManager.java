/*
 * Speaks SOCKS5 over a TCP control socket to set up either a stream tunnel or a UDP relay, then
 * moves application bytes through it. connectToProxy first closes any earlier session. It greets
 * the proxy, authenticates with user name and password when a user is given, and sends CONNECT or
 * UDP ASSOCIATE; the address the proxy answers becomes the relay. send, read and udpSocketWait
 * then use the UDP channel when one exists, and the control socket otherwise. fail records the
 * error, logs it and tears the session down, so one object holds at most one session.
 */
package com.android.linkboost.multi.socks;

import com.android.linkboost.multi.log.MpAccLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.StandardCharsets;

/**
 * A SOCKS5 client (RFC 1928, RFC 1929) for one connection through a proxy: a CONNECT tunnel or a
 * UDP ASSOCIATE relay. Calls answer -1 or false on failure and leave the reason in getLastError.
 */
public class ProxyManager {
    private static final String TAG = "ProxyManager";
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_NO_METHOD = 2;
    public static final int ERROR_AUTH = 3;
    public static final int ERROR_REFUSED = 4;
    public static final int ERROR_NOT_CONNECTED = 5;
    public static final int ERROR_IO = 6;

    public enum ProxyMode {
        UDP_ASSOCIATE, CONNECTION
    }

    /**
     * Bit masks for the events argument of udpSocketWait; receive is bit 1.
     */
    public enum ProxyWaitMode {
        PROXY_WAIT_RECEIVE(1);

        private final int mask;

        ProxyWaitMode(int mask) {
            this.mask = mask;
        }

        public int getMask() {
            return mask;
        }
    }

    /**
     * The TCP socket to the proxy. For CONNECTION it is the tunnel itself; for UDP_ASSOCIATE it is
     * the control connection, and under RFC 1928 the association lasts only as long as it does.
     */
    private Socket control;
    /**
     * Exists only for UDP_ASSOCIATE; it is bound to loopback on an ephemeral port and is
     * non-blocking.
     */
    private DatagramChannel udp;
    private Selector selector;
    /**
     * Where datagrams go: the proxy's bound address, or the proxy's own host when it answers with
     * the any-address.
     */
    private InetSocketAddress relay;
    private int lastError = ERROR_NONE;

    /**
     * Any code not listed, ERROR_IO included, reads as an input/output error.
     */
    public static String getErrorString(int error) {
        switch (error) {
            case ERROR_NONE:
                return "no error";
            case ERROR_CONNECT:
                return "cannot connect to the proxy";
            case ERROR_NO_METHOD:
                return "the proxy accepts none of the offered methods";
            case ERROR_AUTH:
                return "the proxy refused the user name or password";
            case ERROR_REFUSED:
                return "the proxy refused the request";
            case ERROR_NOT_CONNECTED:
                return "not connected to a proxy";
            default:
                return "input/output error";
        }
    }

    public int getLastError() {
        return lastError;
    }

    public boolean connectToProxy(String ip, int port, String user, String pass, ProxyMode mode) {
        return connectToProxy(ip, port, user, pass, mode, "0.0.0.0", 0);
    }

    /** For CONNECTION, dstIp:dstPort is the tunnel's far end; UDP_ASSOCIATE ignores it. */
    public boolean connectToProxy(String ip, int port, String user, String pass, ProxyMode mode,
                                  String dstIp, int dstPort) {
        // Calling again replaces the previous session instead of leaking it.
        closeConnection();
        try {
            control = new Socket();
            // 5000 ms is the limit to connect and, after that, the read timeout for every reply,
            // so a silent proxy fails with ERROR_IO instead of hanging.
            control.connect(new InetSocketAddress(ip, port), 5000);
            control.setSoTimeout(5000);
        } catch (IOException e) {
            return fail(ERROR_CONNECT, "connect " + ip + ":" + port + ": " + e.getMessage());
        }
        try {
            DataInputStream in = new DataInputStream(control.getInputStream());
            OutputStream out = control.getOutputStream();
            boolean withPassword = user != null && !user.isEmpty();
            // Greeting: version 5, then the count and the list of methods, either no-auth (0)
            // alone or no-auth with user/password (2).
            out.write(withPassword ? new byte[]{5, 2, 0, 2} : new byte[]{5, 1, 0});
            // The version byte of the reply is read and not checked.
            in.readUnsignedByte();
            int method = in.readUnsignedByte();
            // If the proxy picks user/password when none was offered, control falls to the method
            // != 0 branch and fails there.
            if (method == 2 && withPassword) {
                byte[] name = user.getBytes(StandardCharsets.UTF_8);
                byte[] word = pass == null ? new byte[0] : pass.getBytes(StandardCharsets.UTF_8);
                // RFC 1929 request: version 1, name length and name, password length and password,
                // with each length held in one byte.
                out.write(ByteBuffer.allocate(3 + name.length + word.length).put((byte) 1).put((byte) name.length)
                        .put(name).put((byte) word.length).put(word).array());
                in.readUnsignedByte();
                // Any nonzero status means the credentials were refused.
                if (in.readUnsignedByte() != 0) {
                    return fail(ERROR_AUTH, "user " + user);
                }
            } else if (method != 0) {
                return fail(ERROR_NO_METHOD, "method " + method);
            }
            if (mode == ProxyMode.UDP_ASSOCIATE) {
                // The UDP channel is opened before the request because its local address is what
                // UDP ASSOCIATE announces to the proxy.
                udp = DatagramChannel.open();
                udp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                udp.configureBlocking(false);
                selector = Selector.open();
                udp.register(selector, SelectionKey.OP_READ);
            }
            // Command 3 is UDP ASSOCIATE and command 1 is CONNECT.
            InetSocketAddress bound = request(in, out, mode == ProxyMode.UDP_ASSOCIATE ? 3 : 1,
                    mode == ProxyMode.UDP_ASSOCIATE ? (InetSocketAddress) udp.getLocalAddress()
                            : new InetSocketAddress(dstIp, dstPort));
            // request has already called fail, which set the error and closed the session.
            if (bound == null) {
                return false;
            }
            relay = bound.getAddress().isAnyLocalAddress() ? new InetSocketAddress(ip, bound.getPort()) : bound;
            lastError = ERROR_NONE;
            return true;
        } catch (IOException e) {
            return fail(ERROR_IO, e.getMessage());
        }
    }

    /**
     * Reads the whole reply, address and port included, before judging the reply code, so the
     * stream ends up at the end of the reply either way; returns the bound address, or null after
     * fail.
     */
    private InetSocketAddress request(DataInputStream in, OutputStream out, int command, InetSocketAddress target)
            throws IOException {
        byte[] ip = target.getAddress().getAddress();
        // VER 5, CMD, RSV 0, ATYP (1 for a 4-byte address, else 4), the address, then the port in
        // network order; for an IPv4 target this comes to 6 + 4 = 10 bytes.
        out.write(ByteBuffer.allocate(6 + ip.length).put((byte) 5).put((byte) command).put((byte) 0)
                .put((byte) (ip.length == 4 ? 1 : 4)).put(ip).putShort((short) target.getPort()).array());
        in.readUnsignedByte();
        int reply = in.readUnsignedByte();
        in.readUnsignedByte();
        InetAddress address = readAddress(in, in.readUnsignedByte());
        int port = in.readUnsignedShort();
        if (reply != 0) {
            fail(ERROR_REFUSED, "reply " + reply + " for " + target);
            return null;
        }
        return new InetSocketAddress(address, port);
    }

    /**
     * Type 3 is a length-prefixed domain name, which is resolved here; type 4 reads 16 bytes, and
     * any other type is read as a 4-byte IPv4 address.
     */
    private static InetAddress readAddress(InputStream in, int type) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] raw;
        if (type == 3) {
            raw = new byte[data.readUnsignedByte()];
            data.readFully(raw);
            return InetAddress.getByName(new String(raw, StandardCharsets.UTF_8));
        }
        raw = new byte[type == 4 ? 16 : 4];
        data.readFully(raw);
        return InetAddress.getByAddress(raw);
    }

    /**
     * Always answers false, so callers can return its result directly.
     */
    private boolean fail(int error, String detail) {
        lastError = error;
        MpAccLog.e(TAG, getErrorString(error) + ": " + detail);
        closeConnection();
        return false;
    }

    public int send(byte[] data, String ip, int port) {
        return send(data, data.length, ip, port);
    }

    /** Through the tunnel, or as one datagram to ip:port through the relay. */
    public int send(byte[] data, int len, String ip, int port) {
        try {
            // The UDP relay takes precedence when both sockets exist, as they do after
            // UDP_ASSOCIATE.
            if (udp != null) {
                // ip is resolved here, so it may also be a host name.
                byte[] address = InetAddress.getByName(ip).getAddress();
                // RFC 1928 UDP header: RSV 0x0000, FRAG 0, ATYP, address, port, then the payload;
                // an IPv4 target adds 10 bytes in front of the data.
                ByteBuffer packet = ByteBuffer.allocate(6 + address.length + len).putShort((short) 0).put((byte) 0)
                        .put((byte) (address.length == 4 ? 1 : 4)).put(address).putShort((short) port).put(data, 0, len);
                // flip makes the bytes just written readable for send.
                packet.flip();
                udp.send(packet, relay);
            } else if (control != null) {
                control.getOutputStream().write(data, 0, len);
                control.getOutputStream().flush();
            } else {
                lastError = ERROR_NOT_CONNECTED;
                return -1;
            }
            // Reports len, not a byte count taken from the channel.
            return len;
        } catch (IOException e) {
            lastError = ERROR_IO;
            return -1;
        }
    }

    /** The next datagram's payload, or what the tunnel has; 0 when nothing is there, -1 on error. */
    public int read(byte[] buffer, int len) {
        try {
            if (udp != null) {
                // 262 bytes cover the largest header: 4 fixed bytes, a length byte plus up to 255
                // name bytes, and 2 port bytes.
                ByteBuffer packet = ByteBuffer.allocate(len + 262);
                // The channel is non-blocking, so null means no datagram is waiting.
                if (udp.receive(packet) == null) {
                    return 0;
                }
                packet.flip();
                // Skips RSV and FRAG to reach ATYP.
                packet.position(3);
                int type = packet.get();
                // Skips the address and the 2-byte port. For ATYP 1 that is 4 + 2 bytes, so an
                // IPv4 payload starts at byte 10; a domain uses its length byte at index 4.
                packet.position(packet.position() + (type == 1 ? 4 : type == 4 ? 16 : 1 + (packet.get(4) & 0xFF)) + 2);
                // A payload longer than len is cut to len, and the rest is lost with the datagram.
                int n = Math.min(len, packet.remaining());
                packet.get(buffer, 0, n);
                return n;
            }
            if (control == null) {
                lastError = ERROR_NOT_CONNECTED;
                return -1;
            }
            // End of stream (-1) is reported as 0, the same as a read timeout.
            return Math.max(0, control.getInputStream().read(buffer, 0, len));
        } catch (SocketTimeoutException e) {
            return 0;
        } catch (IOException e) {
            lastError = ERROR_IO;
            return -1;
        }
    }

    /**
     * Waits up to timeoutMs for a datagram; events[0] keeps PROXY_WAIT_RECEIVE only when one is
     * there. 0, or -1 when not associated.
     */
    public int udpSocketWait(int[] events, int timeoutMs) {
        if (selector == null) {
            lastError = ERROR_NOT_CONNECTED;
            return -1;
        }
        try {
            // select(0) would block with no limit, so the wait is at least 1 ms.
            boolean ready = selector.select(Math.max(1, timeoutMs)) > 0;
            // The keys are cleared so that the next select counts fresh readiness.
            selector.selectedKeys().clear();
            // The receive bit survives only if the caller asked for it and a datagram is ready;
            // when nothing is ready every bit is cleared.
            events[0] = ready ? events[0] & ProxyWaitMode.PROXY_WAIT_RECEIVE.getMask() : 0;
            // 0 even on a timeout; the caller reads readiness from events[0].
            return 0;
        } catch (IOException e) {
            lastError = ERROR_IO;
            return -1;
        }
    }

    /**
     * The fields are nulled afterwards, so send and read report ERROR_NOT_CONNECTED until the next
     * connectToProxy.
     */
    public void closeConnection() {
        try {
            if (selector != null) {
                selector.close();
            }
            if (udp != null) {
                udp.close();
            }
            if (control != null) {
                control.close();
            }
        } catch (IOException e) {
            MpAccLog.e(TAG, "close: " + e.getMessage());
        }
        selector = null;
        udp = null;
        control = null;
    }
}
