package stubs;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Device stand-in: a connection opened over one of the phone's networks goes out through this
 * machine, whose stand-in servers are on loopback.
 */
@Implements(Network.class)
public class ShadowDeviceNetwork extends ShadowNetwork {
    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
