package com.android.linkboost.multi.metric;

import android.content.Context;

import com.android.linkboost.multi.metric.impl.MetricService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The measured links, one Metric per network type.
 */
public interface MetricManagerBasic {
    /**
     * Always the MetricService singleton.
     */
    static MetricManagerBasic getInstance() {
        return MetricService.getInstance();
    }

    Metric getMetric(int networkType);

    /**
     * Keyed by network type. The map is concurrent, so it can be iterated while metrics are added
     * or removed.
     */
    ConcurrentHashMap<Integer, Metric> getMetrics();

    void clearMetrics();

    /** Adds the metrics of the link bits (1 mobile, 2 Wi-Fi) and picks the active one. */
    void setLinks(int linkCode);

    void deleteExtraMetric(int netType);

    void setActiveMetric(int networkType);

    void addMetric(int type);

    String getSummary(int netType);

    void addExtraMetric(Context context, int netType, String cIp, boolean isMaster);

    void startMetrics(Context context);

    void stopMetrics(Context context);
}
