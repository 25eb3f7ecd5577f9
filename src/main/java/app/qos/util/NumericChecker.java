/*
 * Computes the average and the jitter of probe delays. Both skip negative values and round the
 * result to two decimals, and a list with no answered probes gives 0.
 */
package app.qos.util;

import java.util.ArrayList;

/**
 * Delay statistics; -1 marks a lost probe and is left out.
 */
public class NumericChecker {
    public static float average(ArrayList<Float> delays) {
        float sum = 0;
        int count = 0;
        for (float delay : delays) {
            // For example, [10, -1, 20] gives a sum of 30 over a count of 2, so the average is
            // 15.0.
            if (delay >= 0) {
                sum += delay;
                count++;
            }
        }
        return count == 0 ? 0 : round(sum / count);
    }

    /** The mean change between consecutive answered probes. */
    public static float jitter(ArrayList<Float> delays) {
        float sum = 0;
        int count = 0;
        Float previous = null;
        for (float delay : delays) {
            if (delay < 0) {
                continue;
            }
            // The lost probe does not break the chain. For example, [10, -1, 14, 11] gives changes
            // of 4 and 3, so the jitter is 7/2 = 3.5.
            if (previous != null) {
                sum += Math.abs(delay - previous);
                count++;
            }
            previous = delay;
        }
        return count == 0 ? 0 : round(sum / count);
    }

    /** To two decimals. */
    public static float round(float value) {
        // For example, 1.234 becomes 123.4, which rounds to 123 and then divides to 1.23.
        return Math.round(value * 100f) / 100f;
    }
}
