package com.android.linkboost.multi.util;

/**
 * Number formatting for reported statistics.
 */
public class NumUtil {
    /** Rounds to four decimal places, so a loss ratio keeps two decimals once scaled to percent. */
    public static float toFloat(float value) {
        // For example, 0.123456f becomes 0.1235, which is 12.35 % as a percentage. Float results
        // are only approximately that value.
        return Math.round(value * 10000f) / 10000f;
    }
}
