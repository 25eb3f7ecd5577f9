/*
 * A process-wide facade for acceleration. startAcc stores the AccConfig in a volatile field and
 * starts MpAccVpnService, which reads the config back through getAccConfig on its own thread. The
 * query and stop methods look up MpAccVpnService.instance, which is non-null only while a service
 * is running, and fall back to defaults when it is absent. Network requests and releases go to the
 * NetworkMonitor singleton, and the direct-route toggles go to MpNativeInterface.
 */
package com.android.linkboost.multi.acc;

import android.content.Context;
import android.content.Intent;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.callback.AccVpnServiceCallback;
import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.network.BasicNetwork;
import com.android.linkboost.multi.network.NetworkMonitor;

/**
 * Starts and stops acceleration in MpAccVpnService and changes it while it runs.
 */
public class LinkBoostClient {
    private static final String TAG = "LinkBoostClient";
    private static volatile LinkBoostClient instance;
    private final Context context;
    volatile AccConfig accConfig;

    private LinkBoostClient(Context context) {
        this.context = context;
        // Creates the NetworkMonitor singleton with a context up front, because requestNetwork and
        // releaseNetwork later call the no-argument getInstance().
        NetworkMonitor.getInstance(context);
        // The constructor runs once per process, so the SDK's relay listener is registered exactly
        // once.
        IAccServiceCbManager.addCallback(new AccVpnServiceCallback());
    }

    public static LinkBoostClient getInstance(Context context) {
        // Double-checked locking. The volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads that both saw null from each building a
        // client.
        if (instance == null) {
            synchronized (LinkBoostClient.class) {
                if (instance == null) {
                    // Stores the application context so that the singleton never keeps an Activity
                    // alive.
                    instance = new LinkBoostClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The config of the running or last acceleration, null before the first. */
    public AccConfig getAccConfig() {
        return accConfig;
    }

    public void startAcc(AccConfig config) {
        MpAccLog.i(TAG, "startAcc node:" + config.getNodeIp() + ":" + config.getNodePort()
                + " mode:" + config.getMode() + " links:" + config.getAccLinks());
        // Must be set before the service starts, because MpAccVpnService.startAcc reads it on its
        // worker thread. A second call replaces the config that getAccConfig returns.
        accConfig = config;
        context.startService(new Intent(context, MpAccVpnService.class).setAction(MpAccVpnService.ACTION_START));
    }

    /** False when nothing was accelerating. */
    public boolean stopAcc() {
        // The field is read once into a local so that the null check and the call act on the same
        // object, even if stopAcc clears the field in between.
        MpAccVpnService service = MpAccVpnService.instance;
        MpAccLog.i(TAG, "stopAcc running:" + (service != null));
        if (service == null) {
            return false;
        }
        service.stopAcc();
        return true;
    }

    public boolean isRunning() {
        return MpAccVpnService.instance != null;
    }

    /** The core reports acceleration over at least one path. */
    public boolean isConnected() {
        MpAccVpnService service = MpAccVpnService.instance;
        return service != null && service.isConnected();
    }

    /** The port of the SDK's local SOCKS5 proxy. */
    public int getSocksPort() {
        MpAccVpnService service = MpAccVpnService.instance;
        // With no service running this returns 1080. A running service reports the port it chose
        // at start, which a proxy plugin may have supplied.
        return service == null ? MpAccVpnService.SOCKS_PORT : service.getSocksPort();
    }

    public String getSocksUser() {
        MpAccVpnService service = MpAccVpnService.instance;
        return service == null ? "" : service.getSocksUser();
    }

    /** The network of this type is wanted again: request it. */
    public void requestNetwork(int network) {
        MpAccLog.i(TAG, "requestNetwork:" + network);
        NetworkMonitor.getInstance().startNetwork(network);
    }

    /** Another app needs the network of this type: the core stops using it and it is released. */
    public void releaseNetwork(int network) {
        MpAccLog.i(TAG, "releaseNetwork:" + network);
        BasicNetwork basicNetwork = NetworkMonitor.getInstance().getBasicNetwork(network);
        // The network is reported as unavailable only when the monitor holds a bound Network for
        // that type; in every case the release still follows.
        if (basicNetwork != null && basicNetwork.getNetwork() != null) {
            basicNetwork.notifyNetworkState(network, false, null);
        }
        NetworkMonitor.getInstance().releaseNetwork(network);
    }

    public boolean updateTCPDirect(boolean enable, int ipType, int port) {
        MpAccLog.i(TAG, "updateTCPDirect:" + enable + " ipType:" + ipType + " port:" + port);
        // Short-circuit: the native toggle is called only while a service is running, and
        // otherwise the method returns false. ipType and port are only logged.
        return isRunning() && MpNativeInterface.updateTcpDirect(enable);
    }

    public boolean updateUDPDirect(boolean enable, int ipType, int port) {
        MpAccLog.i(TAG, "updateUDPDirect:" + enable + " ipType:" + ipType + " port:" + port);
        return isRunning() && MpNativeInterface.updateUdpDirect(enable);
    }
}
