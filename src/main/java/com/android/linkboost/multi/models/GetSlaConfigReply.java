/*
 * Holds an SLA configuration reply as Gson maps it from JSON. The top-level object carries two
 * switches and a nested DynamicThresholdConfig with the numeric limits. Each field takes its value
 * from the JSON key named in its @SerializedName. There are no setters, so values come only from
 * deserialization and are read back through getters. A key missing from the JSON leaves its field
 * at the Java default: false, zero, or null for the nested object.
 */
package com.android.linkboost.multi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSlaConfigReply {
    /**
     * Stays null when the reply has no dynamic_threshold_config key, so callers of
     * getDynamicThresholdConfig must check it before reading any threshold.
     */
    @SerializedName("dynamic_threshold_config")
    @Expose
    private DynamicThresholdConfig dynamicThresholdConfig;

    @SerializedName("abnormal_event_escape_enable")
    @Expose
    private boolean abnormal_event_escape_enable;

    @SerializedName("abnormal_event_report_enable")
    @Expose
    private boolean abnormal_event_report_enable;

    public boolean isAbnormalEventReportEnable() {
        return abnormal_event_report_enable;
    }

    public boolean isAbnormalEventEscapeEnable() {
        return abnormal_event_escape_enable;
    }

    public DynamicThresholdConfig getDynamicThresholdConfig() {
        return dynamicThresholdConfig;
    }

    @Override
    public String toString() {
        // The nested config is printed through its own toString, or as "null" when the key was
        // absent.
        return "GetSlaConfigReply{" +
                "abnormal_event_escape_enable=" + abnormal_event_escape_enable +
                ", abnormal_event_report_enable=" + abnormal_event_report_enable +
                ", dynamicThresholdConfig=" + dynamicThresholdConfig +
                '}';
    }

    public static class DynamicThresholdConfig {
        /**
         * Int and long fields take whole numbers only; a fractional JSON value, or one above
         * 2147483647 for an int field, makes Gson fail with a JsonSyntaxException instead of
         * rounding or wrapping.
         */
        @SerializedName("jitter_diff_threshold")
        @Expose
        int jitter_diff_threshold;

        @SerializedName("delay_remind_time")
        @Expose
        long delay_remind_time;

        @SerializedName("packet_loss_count")
        @Expose
        int packet_loss_count;

        @SerializedName("max_rtt_count")
        @Expose
        int max_rtt_count;

        @SerializedName("max_rtt")
        @Expose
        long max_rtt;

        @SerializedName("escape_window_time")
        @Expose
        long escape_window_time;

        @SerializedName("acc_benchmark_rtt")
        @Expose
        int acc_benchmark_rtt;

        @SerializedName("acc_benchmark_rtt_diff")
        @Expose
        int acc_benchmark_rtt_diff;

        @SerializedName("stable_measure_time")
        @Expose
        long stable_measure_time;

        @SerializedName("acc_avg_rtt_exception")
        @Expose
        long acc_avg_rtt_exception;

        @SerializedName("rtt_diff_threshold")
        @Expose
        int rtt_diff_threshold;

        @SerializedName("max_rtt_threshold")
        @Expose
        int max_rtt_threshold;

        /**
         * Float factors keep fractional values such as 0.5 exactly as sent; nothing here checks
         * ranges, so a zero or negative factor reaches callers unchanged.
         */
        @SerializedName("min_rtt_factor")
        @Expose
        float min_rtt_factor;

        @SerializedName("latest_rtt_factor")
        @Expose
        float latest_rtt_factor;

        @SerializedName("min_waiting_when_path_failed")
        @Expose
        int min_waiting_when_path_failed;

        @SerializedName("min_switch_rtt")
        @Expose
        int min_switch_rtt;

        @SerializedName("switch_tolerance")
        @Expose
        float switch_tolerance;

        /**
         * isDisableAutoSwitch returns false unless the JSON sets this key to true, because a
         * missing boolean stays false.
         */
        @SerializedName("disable_auto_switch")
        @Expose
        boolean disable_auto_switch;

        @SerializedName("min_delay_until_lost")
        @Expose
        int min_delay_until_lost;

        @SerializedName("max_delay_until_failed")
        @Expose
        int max_delay_until_failed;

        @SerializedName("time_reordering_fraction")
        @Expose
        float time_reordering_fraction;

        @SerializedName("max_rtt_disable_aggregation")
        @Expose
        int max_rtt_disable_aggregation;

        @SerializedName("jitter_delay")
        @Expose
        int jitter_delay;

        @SerializedName("path_idle_timeout")
        @Expose
        int path_idle_timeout;

        @SerializedName("enable_single_path_smoothing")
        @Expose
        boolean enable_single_path_smoothing;

        @SerializedName("delay_factor")
        @Expose
        float delay_factor;

        @SerializedName("max_retry_times")
        @Expose
        int max_retry_times;

        @SerializedName("outer_cwnd_gain")
        @Expose
        float outer_cwnd_gain;

        @SerializedName("ignore_potentially_failed")
        @Expose
        boolean ignore_potentially_failed;

        /**
         * The getters return the raw deserialized value with no defaulting or conversion, so a
         * zero or false can mean either a sent value or a missing key.
         */
        public boolean isDisableAutoSwitch() {
            return disable_auto_switch;
        }

        public boolean isEnableSinglePathSmoothing() {
            return enable_single_path_smoothing;
        }

        public boolean isIgnorePotentiallyFailed() {
            return ignore_potentially_failed;
        }

        public long getAccAvgRttException() {
            return acc_avg_rtt_exception;
        }

        public int getAccBenchmarkRtt() {
            return acc_benchmark_rtt;
        }

        public int getAccBenchmarkRttDiff() {
            return acc_benchmark_rtt_diff;
        }

        public float getDelayFactor() {
            return delay_factor;
        }

        public long getDelayRemindTime() {
            return delay_remind_time;
        }

        public long getEscapeWindowTime() {
            return escape_window_time;
        }

        public int getJitterDelay() {
            return jitter_delay;
        }

        public int getJitterDiffThreshold() {
            return jitter_diff_threshold;
        }

        public float getLatestRttFactor() {
            return latest_rtt_factor;
        }

        public int getMaxDelayUntilFailed() {
            return max_delay_until_failed;
        }

        public int getMaxRetryTimes() {
            return max_retry_times;
        }

        public long getMaxRtt() {
            return max_rtt;
        }

        public int getMaxRttCount() {
            return max_rtt_count;
        }

        public int getMaxRttDisableAggregation() {
            return max_rtt_disable_aggregation;
        }

        public int getMaxRttThreshold() {
            return max_rtt_threshold;
        }

        public int getMinDelayUntilLost() {
            return min_delay_until_lost;
        }

        public float getMinRttFactor() {
            return min_rtt_factor;
        }

        public int getMinSwitchRtt() {
            return min_switch_rtt;
        }

        public int getMinWaitingWhenPathFailed() {
            return min_waiting_when_path_failed;
        }

        public float getOuterCwndGain() {
            return outer_cwnd_gain;
        }

        @Override
        public String toString() {
            // Builds one string with every threshold in declaration order, so a logged reply shows
            // the values exactly as Gson parsed them.
            return "DynamicThresholdConfig{" +
                    "jitter_diff_threshold=" + jitter_diff_threshold +
                    ", delay_remind_time=" + delay_remind_time +
                    ", packet_loss_count=" + packet_loss_count +
                    ", max_rtt_count=" + max_rtt_count +
                    ", max_rtt=" + max_rtt +
                    ", escape_window_time=" + escape_window_time +
                    ", acc_benchmark_rtt=" + acc_benchmark_rtt +
                    ", acc_benchmark_rtt_diff=" + acc_benchmark_rtt_diff +
                    ", stable_measure_time=" + stable_measure_time +
                    ", acc_avg_rtt_exception=" + acc_avg_rtt_exception +
                    ", rtt_Diff_threshold=" + rtt_diff_threshold +
                    ", max_rtt_threshold=" + max_rtt_threshold +
                    ", min_rtt_factor=" + min_rtt_factor +
                    ", latest_rtt_factor=" + latest_rtt_factor +
                    ", min_waiting_when_path_failed=" + min_waiting_when_path_failed +
                    ", min_switch_rtt=" + min_switch_rtt +
                    ", switch_tolerance=" + switch_tolerance +
                    ", disable_auto_switch=" + disable_auto_switch +
                    ", min_delay_until_lost=" + min_delay_until_lost +
                    ", max_delay_until_failed=" + max_delay_until_failed +
                    ", time_reordering_fraction=" + time_reordering_fraction +
                    ", max_rtt_disable_aggregation=" + max_rtt_disable_aggregation +
                    ", jitter_delay=" + jitter_delay +
                    ", path_idle_timeout=" + path_idle_timeout +
                    ", enable_single_path_smoothing=" + enable_single_path_smoothing +
                    ", delay_factor=" + delay_factor +
                    ", max_retry_times=" + max_retry_times +
                    ", outer_cwnd_gain=" + outer_cwnd_gain +
                    ", ignore_potentially_failed=" + ignore_potentially_failed +
                    '}';
        }

        public int getPacketLossCount() {
            return packet_loss_count;
        }

        public int getPathIdleTimeout() {
            return path_idle_timeout;
        }

        public int getRttDiffThreshold() {
            return rtt_diff_threshold;
        }

        public long getStableMeasureTime() {
            return stable_measure_time;
        }

        public float getSwitchTolerance() {
            return switch_tolerance;
        }

        public float getTimeReorderingFraction() {
            return time_reordering_fraction;
        }
    }
}
