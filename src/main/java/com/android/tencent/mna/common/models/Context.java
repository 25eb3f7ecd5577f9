/*
 * Holds one NetworkData with the low and high thresholds it was compared against; only the
 * measurement can be read back, and the thresholds are just stored.
 */
package com.android.tencent.mna.common.models;

/**
 * The last measurement with the thresholds it was checked against.
 */
public class Context {
    private NetworkData networkData;
    private ExpectedLowThreshold expectedLowThreshold;
    private ExpectedHighThreshold expectedHighThreshold;

    public void setNetworkData(NetworkData networkData) {
        this.networkData = networkData;
    }

    public void setExpectedLowThreshold(ExpectedLowThreshold expectedLowThreshold) {
        this.expectedLowThreshold = expectedLowThreshold;
    }

    public void setExpectedHighThreshold(ExpectedHighThreshold expectedHighThreshold) {
        this.expectedHighThreshold = expectedHighThreshold;
    }

    public NetworkData getNetworkData() {
        return networkData;
    }
}
