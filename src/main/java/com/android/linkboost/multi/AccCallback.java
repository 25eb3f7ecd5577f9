/*
 * A success names every interface, the output interface and the channel count, while a failure
 * carries a reason code. Data updates bring two counters and one PathDetail per path.
 */
package com.android.linkboost.multi;

import java.util.ArrayList;

/**
 * Receives the acceleration state, per-path statistics, summaries and network changes.
 */
public interface AccCallback {
    void onAccSuccess(ArrayList<String> allInfc, String outputInfc, int channelNum);

    void onAccFail(ArrayList<String> allInfc, int reason);

    void onAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails);

    void onSummaryInfoUpdate(String summaryInfo);

    void onNetworkStateChanged(int type, boolean isAvailable, String ipAddress);
}
