package com.android.linkboost.multi.config;

/**
 * Fast switch (mode 3): the slave line takes over only on a clear failure. Time, RTT, loss (%), jitter, quick time and quick RTT (ms).
 */
public class FastSwitchConfig extends BaseConfig {
    public FastSwitchConfig() {
        // Highest RTT, loss and jitter limits, but the shortest time of the three modes.
        super(2000, 200, 20, 80, 500, 300);
    }
}
