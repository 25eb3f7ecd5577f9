/*
 * Finds the cellular network among all the device's networks through ConnectivityManager. From
 * that network's link properties it then takes the interface name and the first IPv4 address. One
 * process-wide instance is created lazily. findMobileInterface builds on getMobileNetwork, and
 * both query the system afresh on each call without caching anything.
 */
package app.qos.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;

/**
 * The mobile network among the device's networks, and its interface.
 */
public class MultiNetworkTracker {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully built instance.
     */
    private static volatile MultiNetworkTracker instance;
    private final ConnectivityManager connectivityManager;

    private MultiNetworkTracker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static MultiNetworkTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (MultiNetworkTracker.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // Whichever context arrives first is the one used, and later ones are ignored.
                    instance = new MultiNetworkTracker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The cellular network, or null. */
    public Network getMobileNetwork() {
        // The first network with cellular transport wins. A network whose capabilities come back
        // null, because it has already gone, is skipped.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return network;
            }
        }
        return null;
    }

    /** The cellular network's interface and its IPv4 address, or null when there is none. */
    public MobileInterface findMobileInterface() {
        Network network = getMobileNetwork();
        // A missing network or missing link properties both lead to null.
        LinkProperties properties = network == null ? null : connectivityManager.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        for (LinkAddress address : properties.getLinkAddresses()) {
            // IPv6 addresses are passed over. An interface that has only IPv6 addresses yields
            // null.
            if (address.getAddress() instanceof Inet4Address) {
                return new MobileInterface(properties.getInterfaceName(), address.getAddress().getHostAddress());
            }
        }
        return null;
    }

    /**
     * An immutable pair of interface name and IPv4 text. Its constructor is package-private, so
     * only the tracker creates these.
     */
    public static class MobileInterface {
        private final String name;
        private final String hostAddress;

        MobileInterface(String name, String hostAddress) {
            this.name = name;
            this.hostAddress = hostAddress;
        }

        public String getName() {
            return name;
        }

        public String getHostAddress() {
            return hostAddress;
        }

        @Override
        public String toString() {
            return name + "/" + hostAddress;
        }
    }
}
