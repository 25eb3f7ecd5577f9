package stubs;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Device stand-in: a connection opened over one of the phone's networks goes out through this
 * machine, whose stand-in servers are on loopback; binding a socket to a network the phone no
 * longer has fails.
 */
@Implements(Network.class)
public class ShadowDeviceNetwork extends ShadowNetwork {
    @RealObject
    private Network network;

    @Implementation
    protected void bindSocket(DatagramSocket socket) {
        if (ShadowDeviceNetworks.transportOf(network) == null) {
            ShadowDeviceNetwork.<RuntimeException>raise(
                    new SocketException("Binding socket to network " + network + " failed: ENONET"));
        }
        super.bindSocket(socket);
    }

    /** Throws the IOException that Network.bindSocket declares, which the overridden shadow does not. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void raise(Throwable e) throws E {
        throw (E) e;
    }

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        // Ignores this network, unlike Android, which sends the connection over it.
        return url.openConnection();
    }
}
