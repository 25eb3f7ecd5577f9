/*
 * Turns a batch of latency samples into average delay, loss rate and jitter, stores them in a
 * reused Context object and compares them with the stricter bound of the two expected thresholds.
 * If any metric goes over its bound, a DetectTask runs on a cached thread pool and may call the
 * NetworkListener. Both thresholds must be set through their setters before detect, or it only
 * logs and skips the comparison.
 */
package app.network.probe;

import android.util.Log;

import com.android.tencent.mna.common.models.Context;
import com.android.tencent.mna.common.models.ExpectedHighThreshold;
import com.android.tencent.mna.common.models.ExpectedLowThreshold;
import com.android.tencent.mna.common.models.NetworkData;
import com.android.tencent.mna.networkclient.models.Data;

import app.qos.util.CommandValidator;
import app.qos.util.NumericChecker;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 网络阈值检测
public class QosThresholds {
    /**
     * One Context instance is filled and returned by every detect call, so a caller holding an
     * earlier result sees it overwritten by the next call.
     */
    public final Context context = new Context();

    public NetworkListener listener;

    public ExpectedHighThreshold expectedHighThreshold;
    public ExpectedLowThreshold expectedLowThreshold;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public class DetectTask implements Runnable {
        public final String target;
        public final int mode;

        public DetectTask(String target, int mode) {
            this.target = target;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                if (listener != null) {
                    if (mode == 1) {
                        if (CommandValidator.isValidCommand(target)) {
                            listener.onNetworkAvailable();
                        }
                        return;
                    }
                    listener.onNetworkAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Context detect(ArrayList<Data> dataSet, String target, int mode) {
        // Null or empty input returns null and leaves the previous network data in context
        // untouched.
        if (dataSet == null || dataSet.size() == 0) {
            Log.e("NetworkInfoDetect", "detectDatas is empty value");
            return null;
        }
        ArrayList<Float> delays = new ArrayList<>();
        NetworkData networkData = new NetworkData();
        for (Data data : dataSet) {
            // A latency of -1 marks a failed probe; those entries stay in the list passed to
            // average and jitter as well as to computeLossRate.
            delays.add(data.getLatency());
        }
        Float[] delayArray = null;
        try {
            delayArray = new Float[dataSet.size()];
            delays.toArray(delayArray);
        } catch (Exception e) {
            e.printStackTrace();

        }
        float currentDelay = NumericChecker.average(delays);
        float packetLossRate = computeLossRate(delays);
        float currentJitter = NumericChecker.jitter(delays);
        networkData.setDelays(delayArray);
        networkData.setJitter(currentJitter);
        networkData.setLossRate(packetLossRate);
        networkData.setTimestamp(System.currentTimeMillis() / 1000L);
        context.setNetworkData(networkData);

        if (expectedHighThreshold != null && expectedLowThreshold != null) {
            context.setExpectedLowThreshold(expectedLowThreshold);
            context.setExpectedHighThreshold(expectedHighThreshold);
            // Each bound is the smaller of the low and high threshold. Example: RTTs of 80 and 120
            // give 80, so an average delay of 95 triggers detection.
            float expectDelay = Math.min(expectedLowThreshold.getRTT(), expectedHighThreshold.getRTT());
            double expectLossRate = Math.min(expectedLowThreshold.getLoss(), expectedHighThreshold.getLoss());
            double expectJitter = Math.min(expectedLowThreshold.getJitter(), expectedHighThreshold.getJitter());
            // One metric over its bound is enough to trigger; a value equal to its bound does not.
            if (expectDelay < currentDelay || expectLossRate < packetLossRate || expectJitter < currentJitter) {
                runDetectAsync(target, mode);
            }
        } else {
            Log.e("NetworkInfoDetect", "exptectedHighThreshold or expectedLowThreshold is empty value");
        }
        return context;
    }


    public float computeLossRate(ArrayList<Float> delays) {
        // Returns -1 for a null or empty list, though detect never passes an empty one.
        if (delays == null || delays.size() == 0) return -1;
        int failCount = 0;
        int total = delays.size();
        for (float delay : delays) {
            if (delay == -1.0F) {
                failCount += 1;
            }
        }
        // Example: 10 samples with 2 entries of -1 give 2 / 10 = 0.2, which NumericChecker.round
        // then rounds.
        float packetLossRate = (float) failCount / total;
        return NumericChecker.round(packetLossRate);
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void setExpectedHighThreshold(ExpectedHighThreshold expectedHighThreshold) {
        this.expectedHighThreshold = expectedHighThreshold;
        // The threshold is also copied into context right away, so a returned Context carries it
        // even before the next comparison.
        this.context.setExpectedHighThreshold(expectedHighThreshold);
    }

    public void setExpectedLowThreshold(ExpectedLowThreshold expectedLowThreshold) {
        this.expectedLowThreshold = expectedLowThreshold;
        this.context.setExpectedLowThreshold(expectedLowThreshold);
    }

    public final void runDetectAsync(String target, int mode) {
        executor.execute(new DetectTask(target, mode));
    }

}
