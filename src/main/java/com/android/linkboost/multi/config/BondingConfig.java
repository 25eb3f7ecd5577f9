package com.android.linkboost.multi.config;

/**
 * Bonding (mode 1): links are aggregated early, on moderate delay. Time, RTT, loss (%), jitter, quick time and quick RTT (ms).
 */
public class BondingConfig extends BaseConfig {
    public BondingConfig() {
        // Of the three modes, this has the lowest RTT, loss and jitter limits.
        super(5000, 100, 5, 30, 1000, 150);
    }
}
