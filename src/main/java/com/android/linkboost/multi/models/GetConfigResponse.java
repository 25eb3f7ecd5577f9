/*
 * Gson maps the core's snake_case JSON keys onto these fields by their SerializedName; there are
 * only getters, so the values stay as parsed.
 */
package com.android.linkboost.multi.models;

import com.google.gson.annotations.SerializedName;

/**
 * The device's config as the core fetches it after registration; MpAccSp.saveConfig stores it.
 */
public class GetConfigResponse {
    /**
     * A key missing from the JSON leaves its field at the Java default: 0, false, or null for the
     * reply, the ids and the address.
     */
    @SerializedName("sla_config")
    private GetSlaConfigReply slaConfig;
    @SerializedName("config_time")
    private long configTime;
    @SerializedName("a10_enabled")
    private boolean a10Enabled;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("tenant_id")
    private String tenantId;
    @SerializedName("log_report_address")
    private String logReportAddress;

    public GetSlaConfigReply getSlaConfig() {
        return slaConfig;
    }

    public long getConfigTime() {
        return configTime;
    }

    public boolean isA10Enabled() {
        return a10Enabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getLogReportAddress() {
        return logReportAddress;
    }
}
