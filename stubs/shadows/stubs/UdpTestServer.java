/*
 * A daemon thread answers each datagram with "ip:port" of its sender, a tab, then the text from
 * its first '|' onward, or nothing more when it has no '|'.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the UDP probe/test server on loopback: each probe "...|<tag>" is answered with
 * "<sender ip>:<sender port>\t|<tag>", so the sender learns its public address and its tag back.
 */
public class UdpTestServer implements Closeable {
    private final DatagramSocket socket;

    public UdpTestServer(int port) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::serve, "udp-test-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String probe = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                int bar = probe.indexOf('|');
                String tag = bar < 0 ? "" : probe.substring(bar);
                byte[] reply = (packet.getAddress().getHostAddress() + ":" + packet.getPort() + "\t" + tag)
                        .getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
