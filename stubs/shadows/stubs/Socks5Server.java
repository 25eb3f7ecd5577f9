/*
 * Serves SOCKS5 on a loopback port. An accept thread hands each client to its own daemon thread,
 * which reads the greeting, picks a method and, when that method is username/password, checks the
 * credentials. It then runs CONNECT or UDP ASSOCIATE and answers any other command with status 7.
 * CONNECT pipes bytes both ways on two threads. UDP ASSOCIATE uses one socket facing the client
 * and one facing the targets, each read by its own thread, and ends when the control connection
 * reaches end of stream. Every destination goes through target(), which allows only mapped or
 * loopback addresses. All clients share rxBytes, which counts payload from targets, and txBytes,
 * which counts payload sent to them.
 */
package stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Native-core stand-in: the core's local SOCKS5 proxy (RFC 1928/1929), a real server on loopback
 * with CONNECT and UDP ASSOCIATE, no-auth (chosen whenever offered) and username/password.
 * It reaches only loopback: a destination is sent to when it is on loopback or when the setting
 * standin.socks.map ("ip:port=127.0.0.1:port,...") maps it there; anything else is refused.
 */
public class Socks5Server implements Closeable {
    private final String user;
    private final String pass;
    private final Map<String, InetSocketAddress> destinations = new HashMap<>();
    private final ServerSocket server;
    final AtomicLong rxBytes = new AtomicLong();
    final AtomicLong txBytes = new AtomicLong();

    public Socks5Server(int port, String user, String pass) throws IOException {
        this.user = user == null ? "" : user;
        this.pass = pass == null ? "" : pass;
        for (String entry : System.getProperty("standin.socks.map", "").split(",")) {
            String[] fromTo = entry.trim().split("=");
            if (fromTo.length == 2) {
                destinations.put(fromTo[0].trim(), address(fromTo[1].trim()));
            }
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(this::accept, "socks5-accept");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    static InetSocketAddress address(String hostPort) {
        int colon = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** The loopback server a destination stands for, or null when it may not be reached. */
    private InetSocketAddress target(InetAddress ip, int port) {
        InetSocketAddress mapped = destinations.get(ip.getHostAddress() + ":" + port);
        if (mapped != null) {
            return mapped;
        }
        return ip.isLoopbackAddress() ? new InetSocketAddress(ip, port) : null;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                daemon(() -> serve(client), "socks5-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            byte[] methods = new byte[in.readUnsignedByte()];
            in.readFully(methods);
            int method = choose(methods);
            out.write(new byte[]{5, (byte) method});
            if (method == 0xFF || (method == 2 && !authenticate(in, out))) {
                return;
            }
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            InetAddress ip = readAddress(in);
            int port = in.readUnsignedShort();
            if (command == 1) {
                connect(socket, in, out, ip, port);
            } else if (command == 3) {
                associate(socket, in, out);
            } else {
                reply(out, 7, null);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private int choose(byte[] methods) {
        boolean noAuth = false;
        boolean userPass = false;
        for (byte m : methods) {
            noAuth |= m == 0;
            userPass |= m == 2;
        }
        if (noAuth) {
            return 0;
        }
        return userPass && !user.isEmpty() ? 2 : 0xFF;
    }

    private boolean authenticate(DataInputStream in, OutputStream out) throws IOException {
        in.readUnsignedByte();
        byte[] name = new byte[in.readUnsignedByte()];
        in.readFully(name);
        byte[] password = new byte[in.readUnsignedByte()];
        in.readFully(password);
        boolean ok = user.equals(new String(name)) && pass.equals(new String(password));
        out.write(new byte[]{1, (byte) (ok ? 0 : 1)});
        return ok;
    }

    private static InetAddress readAddress(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        if (type == 3) {
            byte[] host = new byte[in.readUnsignedByte()];
            in.readFully(host);
            return InetAddress.getByName(new String(host));
        }
        byte[] raw = new byte[type == 4 ? 16 : 4];
        in.readFully(raw);
        return InetAddress.getByAddress(raw);
    }

    private static void reply(OutputStream out, int status, InetSocketAddress bound) throws IOException {
        byte[] ip = bound == null ? new byte[4] : bound.getAddress().getAddress();
        int port = bound == null ? 0 : bound.getPort();
        out.write(ByteBuffer.allocate(6 + ip.length).put((byte) 5).put((byte) status).put((byte) 0)
                .put((byte) (ip.length == 4 ? 1 : 4)).put(ip).putShort((short) port).array());
        out.flush();
    }

    private void connect(Socket client, InputStream in, OutputStream out, InetAddress ip, int port) throws IOException {
        InetSocketAddress target = target(ip, port);
        if (target == null) {
            reply(out, 2, null);
            return;
        }
        try (Socket remote = new Socket()) {
            try {
                remote.connect(target, 5000);
            } catch (IOException e) {
                reply(out, 5, null);
                return;
            }
            reply(out, 0, (InetSocketAddress) remote.getLocalSocketAddress());
            Thread up = new Thread(() -> pipe(in, remoteOut(remote), txBytes));
            up.setDaemon(true);
            up.start();
            pipe(remote.getInputStream(), out, rxBytes);
        }
    }

    private static OutputStream remoteOut(Socket socket) {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pipe(InputStream from, OutputStream to, AtomicLong counter) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
                to.flush();
                counter.addAndGet(n);
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    /** Relays datagrams for the client until its control connection closes. */
    private void associate(Socket control, InputStream in, OutputStream out) throws IOException {
        try (DatagramSocket relay = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket outside = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            reply(out, 0, new InetSocketAddress(InetAddress.getLoopbackAddress(), relay.getLocalPort()));
            Map<SocketAddress, InetSocketAddress> shownAs = new HashMap<>();
            SocketAddress[] clientAddress = new SocketAddress[1];
            daemon(() -> {
                byte[] buffer = new byte[65535];
                while (!relay.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        relay.receive(packet);
                        clientAddress[0] = packet.getSocketAddress();
                        DataInputStream header = new DataInputStream(
                                new java.io.ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                        header.readUnsignedShort();
                        if (header.readUnsignedByte() != 0) {
                            continue;
                        }
                        InetAddress ip = readAddress(header);
                        int port = header.readUnsignedShort();
                        InetSocketAddress target = target(ip, port);
                        if (target == null) {
                            continue;
                        }
                        byte[] data = header.readAllBytes();
                        shownAs.put(target, new InetSocketAddress(ip, port));
                        outside.send(new DatagramPacket(data, data.length, target));
                        txBytes.addAndGet(data.length);
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "socks5-udp-out");
            daemon(() -> {
                byte[] buffer = new byte[65535];
                while (!outside.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        outside.receive(packet);
                        InetSocketAddress from = shownAs.getOrDefault(packet.getSocketAddress(),
                                (InetSocketAddress) packet.getSocketAddress());
                        byte[] ip = from.getAddress().getAddress();
                        byte[] wrapped = ByteBuffer.allocate(6 + ip.length + packet.getLength()).putShort((short) 0)
                                .put((byte) 0).put((byte) (ip.length == 4 ? 1 : 4)).put(ip).putShort((short) from.getPort())
                                .put(Arrays.copyOf(packet.getData(), packet.getLength())).array();
                        rxBytes.addAndGet(packet.getLength());
                        if (clientAddress[0] != null) {
                            relay.send(new DatagramPacket(wrapped, wrapped.length, clientAddress[0]));
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "socks5-udp-in");
            while (in.read() >= 0) {
                // the association lasts as long as the control connection
            }
        }
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
