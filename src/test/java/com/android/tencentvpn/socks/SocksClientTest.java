/*
 * Tests the SOCKS5 client against a loopback proxy that serves one connection and scripts its
 * greeting and password replies. It also sends a UDP probe to a loopback echo that answers without
 * the expected tag. The tests check three kinds of result: the connect result with its recorded
 * error code, the exception thrown when a datagram socket is built against a refusing proxy, and
 * the text the public IP callback reports for the untagged reply.
 */
package com.android.tencentvpn.socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.linkboost.multi.socks.ProxyManager;
import com.android.tencentvpn.Phone;
import com.android.tencentvpn.stats.UdpBuild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SocksClientTest {
    /** A proxy that answers the greeting with method, and a credential check with status. */
    private static ServerSocket proxy(int method, int status) throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back through getLocalPort;
        // the backlog is 1 because only one client is served.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                // The SOCKS5 greeting is the version, a method count, then that many method bytes.
                // So the version is read and dropped, and the next byte is used as the number of
                // method bytes to skip.
                in.read();
                in.skip(in.read());
                // The reply is version 5 and the chosen method (RFC 1928): 0xFF means no offered
                // method is acceptable, and 2 asks for username and password.
                client.getOutputStream().write(new byte[]{5, (byte) method});
                if (method == 2) {
                    // One read of up to 64 bytes takes the credential request; its content is
                    // never checked, so status alone decides the outcome.
                    in.read(new byte[64]);
                    // The subnegotiation reply is version 1 and the status (RFC 1929): 0 is
                    // success, and any other value refuses the credentials.
                    client.getOutputStream().write(new byte[]{1, (byte) status});
                }
                // Blocks until the client sends more or closes, so the connection stays open while
                // the client handles the reply.
                in.read();
            } catch (IOException e) {
                // the client went away
            }
        });
        // Daemon, so a thread left waiting in accept or read cannot keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void proxyRefusingTheMethodOrTheCredentialsFailsTheConnection() throws Exception {
        ProxyManager manager = new ProxyManager();
        // The first proxy accepts no method (0xFF); the second asks for password auth and then
        // refuses it with status 1.
        try (ServerSocket noMethod = proxy(0xFF, 0); ServerSocket badPassword = proxy(2, 1)) {
            assertFalse(manager.connectToProxy("127.0.0.1", noMethod.getLocalPort(), "", "",
                    ProxyManager.ProxyMode.CONNECTION, "127.0.0.1", 7));
            assertEquals(ProxyManager.ERROR_NO_METHOD, manager.getLastError());
            assertFalse(manager.connectToProxy("127.0.0.1", badPassword.getLocalPort(), "user", "wrong",
                    ProxyManager.ProxyMode.UDP_ASSOCIATE));
            assertEquals(ProxyManager.ERROR_AUTH, manager.getLastError());
            // After a failed connect, send is expected to return -1.
            assertEquals(-1, manager.send(new byte[1], "127.0.0.1", 7));
        }
    }

    @Test
    public void socks5DatagramRefusedByTheProxyThrows() throws Exception {
        try (ServerSocket noMethod = proxy(0xFF, 0)) {
            // Construction alone must fail when the proxy answers 0xFF.
            SocksException refused = assertThrows(SocksException.class, () -> new Socks5Datagram(
                    new Socks5(new InetSocketAddress("127.0.0.1", noMethod.getLocalPort()))));
            assertTrue(refused.getMessage().contains("none of the offered methods"));
        }
    }

    @Test
    public void replyWithoutATagCountsAsLoss() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        // Each callback is recorded as type followed by ip, in a thread-safe list that the waiting
        // test polls.
        UdpBuild.setPublicIpCallback((type, ip) -> results.add(type + ip));
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                    server.receive(packet);
                    // Answers only the first datagram, with text that lacks the expected tag, and
                    // then the thread ends.
                    server.send(new DatagramPacket("no tag".getBytes(), 6, packet.getSocketAddress()));
                } catch (IOException e) {
                    // closed
                }
            });
            echo.start();
            UdpBuild build = new UdpBuild();
            build.setType("WIFI");
            build.sendMessage("|", "127.0.0.1", server.getLocalPort(), null);
            // Blocks until the callback has reported at least once.
            new Phone().await(() -> !results.isEmpty());
            build.stopUDPSocket();
        }
        // Exactly one callback is expected: type WIFI, with the ip argument carrying "  rtt:460"
        // for the untagged reply.
        assertEquals(List.of("WIFI  rtt:460"), results);
    }
}
