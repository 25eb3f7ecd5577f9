package com.android.linkboost.multi.config;

/**
 * Redundant (mode 2): traffic is duplicated once the master line degrades. Time, RTT, loss (%), jitter, quick time and quick RTT (ms).
 */
public class RedundantConfig extends BaseConfig {
    public RedundantConfig() {
        // Each value lies between bonding's and fast switch's, except quick time, which equals
        // bonding's.
        super(3000, 150, 10, 50, 1000, 200);
    }
}
