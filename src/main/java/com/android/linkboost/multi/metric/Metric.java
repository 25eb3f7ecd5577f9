package com.android.linkboost.multi.metric;

import android.content.Context;

/**
 * The measurement of one link, reported up or down to the core.
 */
public interface Metric {
    boolean isRunning();

    void setRunning(boolean running);

    /**
     * Announce the link to the core or withdraw it. In MetricImpl, start and reset make the same
     * calls.
     */
    void reportUp();

    void reportDown();

    void setMaster(boolean master);

    void startMetric(Context context);

    void stopMetric(Context context);

    /** Takes the link out of the core's measurement. */
    void reset();

    /** Puts the link (back) into the core's measurement. */
    void start();
}
