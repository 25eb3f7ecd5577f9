/*
 * Keeps one Metric per network type in a concurrent map and drives their life cycle. Link codes
 * decide which types exist and which one is master. Extra metrics are attached to a concrete
 * Android Network found by its IPv4 address, and removals report the link down before dropping the
 * entry. Each Metric wraps a Udping or a MobileUdping, whose up and down reports become events
 * sent through MetricNative. Summaries arrive from MetricNative as bytes and are returned as text.
 */
package com.android.linkboost.multi.metric.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.Metric;
import com.android.linkboost.multi.metric.MetricManagerBasic;
import com.android.linkboost.multi.metric.core.MeasureTracker;
import com.android.linkboost.multi.metric.core.MetricNative;
import com.android.linkboost.multi.metric.impl.mobile.MobileUdping;
import com.android.linkboost.multi.network.BasicNetwork;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.util.IpUtil;

import java.util.concurrent.ConcurrentHashMap;

public class MetricService implements MetricManagerBasic {
    public final ConcurrentHashMap<Integer, Metric> metrics = new ConcurrentHashMap<>();
    /**
     * Network type most recently passed to setActiveMetric.
     */
    public int activeId;
    public static MetricService instance;

    public static MetricService getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new MetricService();
        }
        return instance;
    }

    @Override
    public void clearMetrics() {
        MpAccLog.i("MetricService", "cleanMetric");
        // Removing while iterating is allowed because ConcurrentHashMap key-set iterators are
        // weakly consistent. Each removal first reports the link down, and the final clear drops,
        // without a report, any entry added in the meantime.
        for (Integer type : metrics.keySet()) {
            removeMetric(type);
        }
        metrics.clear();
    }

    @Override
    public void setLinks(int linkCode) {
        MpAccLog.i("MetricService", "setLinks:" + linkCode);
        // Bit 2 adds type 1 and makes it active, and bit 1 adds type 0 and makes it active only
        // when bit 2 is absent. So code 3 adds both with type 1 active, code 1 adds type 0 as
        // active, and code 0 adds nothing.
        if ((linkCode & 2) == 2) {
            addMetric(1);
            setActiveMetric(1);
        }
        if ((linkCode & 1) == 1) {
            addMetric(0);
            if ((linkCode & 2) != 2) {
                // Wi-Fi priority
                setActiveMetric(0);
            }
        }
    }

    @Override
    public void deleteExtraMetric(int netType) {
        MpAccLog.i("MetricService", "deleteExtraMetric:" + netType);
        Metric metric = metrics.get(netType);
        if (metric != null) {
            metric.reportDown();
        }
        metrics.remove(netType);
    }

    @Override
    public void setActiveMetric(int networkType) {
        // Only sets master on the chosen metric and leaves the flags of other metrics as they
        // were. activeId is updated even when no metric exists for the type.
        activeId = networkType;
        Metric metric = metrics.get(networkType);
        if (metric != null) {
            metric.setMaster(true);
        }
    }

    @Override
    public void addMetric(int type) {
        // An existing entry is kept, so repeated calls neither replace a metric nor reset its
        // flags. Type 0 gets a MobileUdping and every other type a plain Udping.
        if (metrics.get(type) != null) {
            return;
        }
        MpAccLog.i("MetricService", "addMetric:" + type);
        if (type == 0) {
            metrics.put(type, new MetricImpl(new MobileUdping(type)));
        } else {
            metrics.put(type, new MetricImpl(new Udping(type)));
        }
    }

    public void removeMetric(int networkType) {
        Metric metric = metrics.get(networkType);
        if (metric == null) {
            return;
        }
        metric.reportDown();
        metrics.remove(networkType);
    }

    @Override
    public String getSummary(int netType) {

        byte[] summary = MetricNative.getMetricSummary(netType);
        if (summary != null) {
            // The bytes are decoded with the platform default charset.
            return new String(summary);
        }
        return null;
    }

    @Override
    public ConcurrentHashMap<Integer, Metric> getMetrics() {
        return this.metrics;
    }

    @Override
    public Metric getMetric(int networkType) {
        return this.metrics.get(networkType);
    }

    @Override
    public void addExtraMetric(Context context, int netType, String cIp, boolean isMaster) {
        // Requires MeasureTracker.started; otherwise nothing is added.
        if (!MeasureTracker.started) {
            MpAccLog.e("MetricService", "The metric service is not started and events cannot be added.");
            return;
        }
        MpAccLog.i("MetricService", "addExtraMetric:" + netType);
        addMetric(netType);
        Metric metric = metrics.get(netType);
        if (metric == null) {
            return;
        }
        // The metric is marked running and given its master flag before the network is found. If
        // the lookup below fails, it stays in the map as running without any reportUp.
        metric.setRunning(true);
        metric.setMaster(isMaster);
        NetworkMonitor.getInstance(context).resetNetwork(netType);
        BasicNetwork basicNetwork = NetworkMonitor.getInstance(context).getBasicNetwork(netType);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] allNetworks = connectivityManager.getAllNetworks();
        Network targetNetwork = null;
        // Picks the first system network whose IPv4 address, as found by IpUtil, equals cIp. A
        // network without link properties passes null to IpUtil.
        for (Network network : allNetworks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            String cip = IpUtil.findIpv4Address(linkProperties != null ? linkProperties.getLinkAddresses() : null);
            if (!TextUtils.isEmpty(cip) && cip.equals(cIp)) {
                targetNetwork = network;
                break;
            }
        }
        if (basicNetwork == null || targetNetwork == null) {
            MpAccLog.e("MetricService", "No corresponding network found");
            return;
        }
        basicNetwork.setNetwork(targetNetwork);
        metric.reportUp();
    }

    @Override
    public void startMetrics(Context context) {
        metrics.forEach((key, metric) -> {
            // Both this loop and the one in stopMetrics act only on metrics not marked running,
            // which leaves metrics added through addExtraMetric untouched.
            if (!metric.isRunning()) {
                metric.startMetric(context);
            }
        });
    }

    @Override
    public void stopMetrics(Context context) {
        metrics.forEach((key, metric) -> {
            if (!metric.isRunning()) {
                metric.stopMetric(context);
            }
        });
    }


}
