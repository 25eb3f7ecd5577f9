package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device stand-in: the phone's networks. It has Wi-Fi (wlan0) and cellular (rmnet0) with
 * documentation addresses that are never contacted; a network request is answered with the
 * matching network (a callback that is already registered is refused, as by the system), and
 * lose(transport) takes one away from everyone who asked for it.
 */
@Implements(ConnectivityManager.class)
public class ShadowDeviceNetworks extends ShadowConnectivityManager {
    private static final Map<Integer, String[]> present = new ConcurrentHashMap<>();
    private static final Map<ConnectivityManager.NetworkCallback, NetworkRequest> requests = new ConcurrentHashMap<>();

    static {
        reset();
    }

    @Resetter
    public static void reset() {
        ShadowConnectivityManager.reset();
        requests.clear();
        present.clear();
        present.put(NetworkCapabilities.TRANSPORT_WIFI, new String[]{"wlan0", "192.0.2.2"});
        present.put(NetworkCapabilities.TRANSPORT_CELLULAR, new String[]{"rmnet0", "192.0.2.3"});
    }

    /** The Network the device gives for a transport. */
    public static Network network(int transport) {
        return ShadowNetwork.newInstance(100 + transport);
    }

    @Implementation
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        if (requests.containsKey(callback)) {
            throw new IllegalArgumentException("NetworkCallback was already registered");
        }
        super.requestNetwork(request, callback);
        requests.put(callback, request);
        // Only the transports a request names are answered, so a request that names no transport
        // gets no network in this stub, whereas Android matches it to any network that satisfies
        // its other terms.
        present.forEach((transport, link) -> {
            if (request.hasTransport(transport)) {
                Network network = network(transport);
                LinkProperties properties = linkProperties(link);
                // Only onAvailable and onLinkPropertiesChanged are delivered here; Android also
                // calls onCapabilitiesChanged for a newly available network.
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onAvailable(network);
                    callback.onLinkPropertiesChanged(network, properties);
                });
            }
        });
    }

    @Implementation
    protected void unregisterNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        super.unregisterNetworkCallback(callback);
        requests.remove(callback);
    }

    @Implementation
    protected Network[] getAllNetworks() {
        return present.keySet().stream().map(ShadowDeviceNetworks::network).toArray(Network[]::new);
    }

    static Integer transportOf(Network network) {
        int transport = network == null ? -1 : network.getNetId() - 100;
        return present.containsKey(transport) ? transport : null;
    }

    @Implementation
    protected LinkProperties getLinkProperties(Network network) {
        Integer transport = transportOf(network);
        return transport == null ? null : linkProperties(present.get(transport));
    }

    @Implementation
    protected NetworkCapabilities getNetworkCapabilities(Network network) {
        Integer transport = transportOf(network);
        if (transport == null) {
            return null;
        }
        // The capabilities carry only the transport type, without the capabilities such as
        // NET_CAPABILITY_INTERNET that Android reports for a connected network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        return capabilities;
    }

    @Implementation
    protected NetworkInfo getNetworkInfo(Network network) {
        Integer transport = transportOf(network);
        return transport == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                transport == NetworkCapabilities.TRANSPORT_WIFI ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
    }

    private static LinkProperties linkProperties(String[] link) {
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName(link[0]);
        try {
            properties.addLinkAddress(new LinkAddress(InetAddress.getByName(link[1]), 24));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /**
     * The device loses this network: every callback that asked for it hears onLost, the default
     * network falls to Wi-Fi if it is left, and a connectivity change is broadcast.
     */
    public static void lose(int transport) {
        present.remove(transport);
        Context context = RuntimeEnvironment.getApplication();
        ShadowDeviceNetworks device = Shadow.extract(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Losing Wi-Fi leaves no active network info even while cellular remains, whereas Android
        // would normally make the remaining network the default.
        device.setActiveNetworkInfo(present.containsKey(NetworkCapabilities.TRANSPORT_WIFI)
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Network network = network(transport);
        requests.forEach((callback, request) -> {
            if (request.hasTransport(transport)) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onLost(network));
            }
        });
    }
}
