/*
 * Tracks one requested Android network and turns its system callbacks into availability reports.
 * requestTransport registers the object; onLinkPropertiesChanged records the network, IPv4 address
 * and interface name, then reports availability; onLost clears them and reports loss. Each report
 * reaches notifyNetworkState on the executor, which passes it to the native layer and may restart
 * the interface's metric. releaseNetwork unregisters and resets.
 */
package com.android.linkboost.multi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.acc.MpNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.Metric;
import com.android.linkboost.multi.metric.MetricManagerBasic;
import com.android.linkboost.multi.metric.core.MeasureTracker;
import com.android.linkboost.multi.util.IpUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance per interface type, and it doubles as the system NetworkCallback. Callbacks arrive
 * on the ConnectivityManager thread, and the notifications are handed to one worker thread at a
 * time, in the order they arrive, so listeners never run on that thread.
 */
public class BasicNetwork extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "BasicNetwork";

    /**
     * Core size 0, maximum 1 and an unbounded queue give at most one worker, so queued reports run
     * one at a time in FIFO order; the worker exits after 60 idle seconds and a new one starts
     * with the next task.
     */
    public final Executor executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public MpNetworkManager.NetworkStateChangeListener stateChangeListener;

    public Network network;
    public String ipAddress;
    public ConnectivityManager connectivityManager;
    /**
     * True from requestTransport until reset; releaseNetwork unregisters only while it is true,
     * since ConnectivityManager throws IllegalArgumentException for a callback it does not hold.
     */
    public boolean registered;
    public int networkType;
    public String interfaceName;

    public BasicNetwork(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Network getNetwork() {
        return network;
    }

    /**
     * Returns null here, so MpNetworkImpl.getNetwork yields null for any interface type served by
     * this class directly.
     */
    public Network getPrimaryNetwork(){
        return null;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void releaseNetwork() {
        if (isRegistered()) {
            MpAccLog.i(TAG, "releaseNetwork:" + getNetworkType());
            connectivityManager.unregisterNetworkCallback(this);
            reset();
        }
    }

    public void onStart() {

    }

    /** Asks the system for a network with this transport; this object receives its callbacks. */
    public void requestTransport(int transport) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(transport).build();
        connectivityManager.requestNetwork(request, this);
        setRegistered(true);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        MpAccLog.i(TAG, "onLinkPropertiesChanged type:" + getNetworkType()
                + " network:" + network);
        super.onLinkPropertiesChanged(network, linkProperties);
        // The old address is read before updateNetworkInfo overwrites it, so notifyAvailable can
        // tell a first address from a changed one.
        String lastIp = getIpAddress();
        updateNetworkInfo(network, linkProperties);
        notifyAvailable(lastIp, getIpAddress(), getNetworkType());
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        try {
            MpAccLog.i(TAG, "onLost:" + getNetwork());
            // These are cleared on the callback thread before the task is queued, so
            // MpNetworkImpl.onLost stops matching this instance at once.
            setNetwork(null);
            setIpAddress("");
            executor.execute(() -> notifyNetworkState(getNetworkType(), false, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNetwork(Network currentNetwork) {
        this.network = currentNetwork;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void updateNetworkInfo(Network currentNetwork, LinkProperties linkProperties) {
        // A null or empty result from IpUtil.findIpv4Address makes notifyAvailable log an error
        // and send nothing.
        String newIpAddress = IpUtil.findIpv4Address(linkProperties.getLinkAddresses());
        setNetwork(currentNetwork);
        setIpAddress(newIpAddress);
        setInterfaceName(linkProperties.getInterfaceName());
    }

    public void reset() {
        this.registered = false;
        this.ipAddress = "";
        this.network = null;
    }

    public void notifyAvailable(String lastIp, String newIp, int ifType) {
        // Worked cases: lastIp empty, newIp A goes to the last branch, one available report;
        // lastIp A, newIp B takes the middle branch, lost then available; lastIp A, newIp A goes
        // to the last branch and sends available again.
        if (TextUtils.isEmpty(newIp)) {
            MpAccLog.e(TAG, "Invalid ip address");
        } else if (!TextUtils.isEmpty(lastIp) && (TextUtils.isEmpty(lastIp) || !newIp.equals(lastIp))) {
            // address changed: report the old one as lost before the new one
            MpAccLog.i(TAG, "onAvailable type:" + ifType + " newIp:" + newIp + " lastIp:" + lastIp);
            // Both reports share one task, so no other queued report can fall between the lost and
            // the available.
            executor.execute(() -> {
                notifyNetworkState(ifType, false, null);
                notifyNetworkState(ifType, true, newIp);
            });
        } else {
            MpAccLog.i(TAG, "onAvailable type:" + ifType + " ip:" + newIp);
            executor.execute(() -> notifyNetworkState(ifType, true, newIp));
        }

    }

    public void notifyNetworkState(int ifType, boolean available, String ip) {
        if (NetworkMonitor.getInstance().isRunning()) {
            // The interface name is read when the task runs, so a later link change may already
            // have replaced it.
            MpNativeInterface.setNetworkStatus(ifType, available, ip, getInterfaceName());
        }
        // The metric restarts only for an available report with a callback set, metric status 1
        // and MeasureTracker.enabled; a lost report never touches it.
        if (MpAccStatusMonitor.getInstance().getCallback() != null && MpAccStatusMonitor.getInstance().getMetricStatus() == 1) {
            Metric metric = MetricManagerBasic.getInstance().getMetric(ifType);
            if (metric != null && available && MeasureTracker.enabled) {
                metric.reset();
                metric.start();
            }
        }
    }

    public void setNetworkStateChangeListener(MpNetworkManager.NetworkStateChangeListener stateChangeListener) {
        MpAccLog.i(TAG, "setNetworkStateChangeListener type:" + getNetworkType()
                + " Listener:" + stateChangeListener);
        this.stateChangeListener = stateChangeListener;
    }
}
