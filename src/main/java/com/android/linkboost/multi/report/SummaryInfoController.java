package com.android.linkboost.multi.report;

import android.content.Context;

import com.android.linkboost.multi.callback.CallbackManager;
import com.android.linkboost.multi.models.SummaryInfo;
import com.google.gson.Gson;

/**
 * Collects what happens during one acceleration and reports it, as JSON, to the AccCallbacks;
 * each report starts a new summary.
 */
public class SummaryInfoController {
    private static final SummaryInfoController instance = new SummaryInfoController();
    private final Gson gson = new Gson();
    private SummaryInfo summaryInfo = new SummaryInfo();

    /**
     * The context is ignored. Both getters return the same instance.
     */
    public static SummaryInfoController getInstance(Context context) {
        return instance;
    }

    public static SummaryInfoController getInstance() {
        return instance;
    }

    /**
     * Returns the current summary itself. A report swaps in a new one, so a reference held across
     * a report goes stale.
     */
    public synchronized SummaryInfo getSummaryInfo() {
        return summaryInfo;
    }

    public synchronized void addEventInfo(SummaryInfo.EventInfo eventInfo) {
        summaryInfo.getEvents().add(eventInfo);
    }

    /** Records an event the VPN or the metric service reported. */
    public void addEventInfo(int code, String msg) {
        SummaryInfo.EventInfo info = new SummaryInfo.EventInfo();
        info.setCode(code);
        info.setMsg(msg);
        addEventInfo(info);
    }

    public void reportSummaryInfo() {
        String json;
        // Serializing and replacing under one lock means no event added in between is lost. The
        // callback runs outside the lock.
        synchronized (this) {
            json = gson.toJson(summaryInfo);
            summaryInfo = new SummaryInfo();
        }
        CallbackManager.notifySummaryInfoUpdate(json);
    }
}
