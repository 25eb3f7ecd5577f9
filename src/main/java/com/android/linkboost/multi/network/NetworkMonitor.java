package com.android.linkboost.multi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.log.MpAccLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the networks acceleration runs over: the SDK's own (MpNetworkImpl, by link bits) and
 * those the app's network plugins bring. Running from start to stop.
 */
public class NetworkMonitor {
    private static volatile NetworkMonitor instance;
    private final Context context;
    private final MpNetworkImpl networks;
    /**
     * Filled by start, then released and emptied by stop.
     */
    private final List<MpNetworkPlugin> plugins = new ArrayList<>();
    private volatile boolean running;

    private NetworkMonitor(Context context) {
        this.context = context;
        networks = MpNetworkImpl.getInstance(context);
    }

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    // Keeps only the application context, so no Activity is held.
                    instance = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The monitor made by getInstance(Context); null before that. */
    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void start(int links, List<MpNetworkPlugin> networkPlugins) {
        MpAccLog.i("NetworkMonitor", "start links:" + links + " plugins:" + networkPlugins.size());
        // Set before any network is requested.
        running = true;
        networks.startNetworks(links);
        // A second start without a stop adds its plugins again; stop releases every entry in the
        // list.
        plugins.addAll(networkPlugins);
        for (MpNetworkPlugin plugin : networkPlugins) {
            plugin.requestNetwork();
        }
    }

    public void stop() {
        MpAccLog.i("NetworkMonitor", "stop");
        running = false;
        // Plugins are released before the SDK's own networks.
        for (MpNetworkPlugin plugin : plugins) {
            plugin.releaseNetwork();
        }
        plugins.clear();
        networks.releaseAll();
    }

    public boolean isRunning() {
        return running;
    }

    public void startNetwork(int ifType) {
        networks.startNetwork(ifType);
    }

    public void releaseNetwork(int ifType) {
        networks.releaseNetwork(ifType);
    }

    public BasicNetwork getBasicNetwork(int ifType) {
        return networks.getBasicNetwork(ifType);
    }

    /** Creates the network of this type if needed and clears what it knew. */
    public void resetNetwork(int ifType) {
        // getOrCreateNetwork makes this work even for a type that was never started.
        networks.getOrCreateNetwork(ifType).reset();
    }

    /** The system's default network. */
    public Network getPrimaryNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        return cm.getActiveNetwork();
    }

    /** The type of the network that has this address, or -1. */
    public int getNetworkTypeByIp(String ip) {
        for (BasicNetwork network : networks.getAllNetworks()) {
            // A null ip never matches; the first network with this address wins.
            if (ip != null && ip.equals(network.getIpAddress())) {
                return network.getNetworkType();
            }
        }
        return -1;
    }

    public String getIfNameByType(int ifType) {
        BasicNetwork network = getBasicNetwork(ifType);
        // An empty string, not null, when this type has no network.
        return network == null ? "" : network.getInterfaceName();
    }
}
