/*
 * Holds the options handed to NetworkClient.createNetworkListener: a template ID, low and high
 * network thresholds, and a destination IP. It exposes getters only, and nothing in this class
 * assigns the fields, so an instance made with new returns null from each getter.
 */
package com.android.tencent.mna.networkclient.models;

import com.android.tencent.mna.common.models.ExpectedHighThreshold;
import com.android.tencent.mna.common.models.ExpectedLowThreshold;

public class NetworkConfig {
    /**
     * 模板id
     */
    private String templateId;
    /**
     * 网络下限阈值
     */
    private ExpectedLowThreshold expectedLowThreshold;

    /**
     * 网络上限阈值
     */
    private ExpectedHighThreshold expectedHighThreshold;

    /**
     * 目标VIP
     */
    private String destIp;

    public String getDestIp() {
        return destIp;
    }

    public ExpectedHighThreshold getExpectedHighThreshold() {
        return expectedHighThreshold;
    }

    public ExpectedLowThreshold getExpectedLowThreshold() {
        return expectedLowThreshold;
    }

    public String getTemplateId() {
        return templateId;
    }
}
