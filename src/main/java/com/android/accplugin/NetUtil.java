package com.android.accplugin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class NetUtil {
    static final int SOCKS_PORT = 1080;

    /** The usual SOCKS port when no one listens on it, else any free loopback port. */
    public static int getAvailablePort() {
        // Port 0 lets the system choose a free port. The socket is closed before returning, so the
        // port is only known to be free at the moment of the check.
        for (int port : new int[]{SOCKS_PORT, 0}) {
            try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                return socket.getLocalPort();
            } catch (IOException e) {
                // taken: try the next
            }
        }
        // Reached only if even a system-chosen port cannot be bound.
        return SOCKS_PORT;
    }
}
