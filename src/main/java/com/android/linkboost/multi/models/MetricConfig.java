/*
 * Builds the metric service's config from a MeasureConfig. Most values are copied unchanged, while
 * the delay reminder and the two diff thresholds fall back to MpAccSp's saved values when given as
 * -1. Gson writes the fields under their snake_case names.
 */
package com.android.linkboost.multi.models;

import com.android.linkboost.multi.AdditionalOptions;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.util.MpAccSp;
import com.google.gson.annotations.SerializedName;

/**
 * What the core's metric service measures against, sent to it as JSON.
 */
public class MetricConfig {
    @SerializedName("probe_addr")
    String probeAddr;
    @SerializedName("t2_probe_addr")
    String t2ProbeAddr;
    @SerializedName("mode")
    int mode;
    @SerializedName("time")
    int time;
    @SerializedName("rtt")
    int rtt;
    @SerializedName("loss")
    int loss;
    @SerializedName("jitter")
    int jitter;
    @SerializedName("quick_time")
    int quickTime;
    @SerializedName("quick_rtt")
    int quickRtt;
    @SerializedName("interval")
    int interval;
    @SerializedName("ping_timeout")
    int pingTimeout;
    @SerializedName("delay_remind_time")
    long delayRemindTime;
    @SerializedName("disable_quick_detect")
    boolean disableQuickDetect;
    @SerializedName("disable_slave_loss_detect")
    boolean disableSlaveLossDetect;
    @SerializedName("rtt_diff_threshold")
    int rttDiffThreshold;
    @SerializedName("jitter_diff_threshold")
    int jitterDiffThreshold;

    /** The config's values, its mode's where it leaves them at -1, the saved config's for the rest. */
    public static MetricConfig of(MeasureConfig config) {
        MetricConfig metricConfig = new MetricConfig();
        metricConfig.probeAddr = config.getAddr();
        metricConfig.t2ProbeAddr = config.getT2AccProbeAddr();
        metricConfig.mode = config.getMode();
        // Time, RTT, loss, jitter, the quick values, interval and ping timeout are copied as
        // given, -1 included.
        metricConfig.time = config.getTime();
        metricConfig.rtt = config.getRTT();
        metricConfig.loss = config.getLoss();
        metricConfig.jitter = config.getJitter();
        metricConfig.quickTime = config.getQuickTime();
        metricConfig.quickRtt = config.getQuickRtt();
        metricConfig.interval = config.getInterval();
        metricConfig.pingTimeout = config.getPingTimeout();
        // -1 means unset: a config whose getDelayRemindTime() returns -1 gets
        // MpAccSp.getDelayRemindTime(), while any other value, 0 included, is used as given.
        metricConfig.delayRemindTime = config.getDelayRemindTime() == -1 ? MpAccSp.getDelayRemindTime()
                : config.getDelayRemindTime();
        // Only exactly 1 disables detection; 0, 2 or -1 all map to false.
        metricConfig.disableQuickDetect = config.getDisableQuickDetect() == 1;
        metricConfig.disableSlaveLossDetect = config.getDisableSlaveLossDetect() == 1;
        // A null AdditionalOptions is replaced by a fresh one, so the threshold lookups below
        // always have an object to call.
        AdditionalOptions options = config.getAdditionalOptions() == null ? new AdditionalOptions()
                : config.getAdditionalOptions();
        // Follows the same -1 rule as the delay reminder, e.g. an rttDiffThreshold of -1 takes
        // MpAccSp.getRttDiffThreshold().
        metricConfig.rttDiffThreshold = options.getRttDiffThreshold() == -1 ? MpAccSp.getRttDiffThreshold()
                : options.getRttDiffThreshold();
        metricConfig.jitterDiffThreshold = options.getJitterDiffThreshold() == -1 ? MpAccSp.getJitterDiffThreshold()
                : options.getJitterDiffThreshold();
        return metricConfig;
    }

    @Override
    public String toString() {
        // Lists only some fields; the thresholds, quick values and flags are left out of the text.
        return "MetricConfig{probe=" + probeAddr + ", t2=" + t2ProbeAddr + ", mode=" + mode + ", rtt=" + rtt
                + ", loss=" + loss + ", interval=" + interval + ", timeout=" + pingTimeout + "}";
    }
}
