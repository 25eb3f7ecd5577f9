/*
 * Keeps process-wide registries of in-process acceleration and measurement listeners and fans each
 * event out to them. Every listener call is submitted to a shared cached thread pool, so it runs
 * asynchronously, and delivery order between listeners or events is not fixed. Some events also
 * update the shared summary kept by SummaryInfoController, either by recording fail details or by
 * appending event entries. Some also switch the local proxy plugin on or off. The registries are
 * static, so all callers share the same listeners.
 */
package com.android.linkboost.multi.callback;

import android.text.TextUtils;

import com.android.linkboost.multi.AccCallback;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.AccProxyPlugin;
import com.android.linkboost.multi.MeasureCallback;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.SummaryInfo;
import com.android.linkboost.multi.report.SummaryInfoController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackManager {

    /**
     * Copy-on-write lists let a notify loop iterate a snapshot while another thread adds or
     * removes listeners.
     */
    public static final List<AccCallback> accCallbacks = new CopyOnWriteArrayList<>();
    public static final List<MeasureCallback> measureCallbacks = new CopyOnWriteArrayList<>();
    /**
     * The cached pool creates threads on demand, so a slow listener does not hold up the notifying
     * thread or the other listeners.
     */
    public static final Executor executor = Executors.newCachedThreadPool();

    public static void addAccCallback(AccCallback callback) {
        // The contains check means registering the same callback twice keeps a single entry, so it
        // is notified once per event.
        if (!accCallbacks.contains(callback)) {
            accCallbacks.add(callback);
        }
    }

    public static void removeAccCallback(AccCallback callback) {
        accCallbacks.remove(callback);
    }

    public static void removeMeasureCallback(MeasureCallback callback) {
        measureCallbacks.remove(callback);
    }

    public static void notifyStartQos(int taskId) {
        MpAccLog.i("CallbackManager", "notifyStartQos:" + taskId);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStartQos(taskId));
        }
    }

    public static void addMeasureCallback(MeasureCallback callback) {
        if (!measureCallbacks.contains(callback)) {
            measureCallbacks.add(callback);
        }
    }

    public static void notifyStartMpAcc(int taskId) {
        MpAccLog.i("CallbackManager", "notifyStartMpAcc:" + taskId);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStartMpAcc(taskId));
        }
    }

    /**
     * Listeners are told first. The summary then records the reason and the current time, and the
     * stored fail message is replaced only when msg is non-empty.
     */
    public static void notifyAccFail(ArrayList<String> allInfc, int reason, String msg) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onAccFail(allInfc, reason));
        }
        long timeMs = System.currentTimeMillis();
        SummaryInfoController infoController = SummaryInfoController.getInstance();
        SummaryInfo summaryInfo = infoController.getSummaryInfo();
        summaryInfo.setFailReason(reason);
        summaryInfo.setFailTime(timeMs);
        if (!TextUtils.isEmpty(msg)) {
            summaryInfo.setFailMsg(msg);
        }
        // This checks the stored message, not only msg, so a message kept from an earlier failure
        // also marks this failure as having a message. The duration runs from the summary start
        // time; a start at 1000 and a failure at 4000 gives 3000.
        if (!TextUtils.isEmpty(summaryInfo.getFailMsg())) {
            summaryInfo.setHasFailMsg(true);
            summaryInfo.setFailMsgTime(timeMs);
            summaryInfo.setDuration(timeMs - summaryInfo.getStartTime());
        }
        // A VPN-service disconnect always reports the summary at once, whatever message is stored.
        if (reason == MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue()) {
            infoController.reportSummaryInfo();
            return;
        }
        // Otherwise the summary is reported only when no fail message is stored at all. When a
        // message exists, this method does not report the summary.
        if (TextUtils.isEmpty(summaryInfo.getFailMsg())) {
            summaryInfo.setHasFailMsg(false);
            infoController.reportSummaryInfo();
        }
    }

    public static void notifyStopMpAcc(int reason, String msg) {
        SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
        MpAccLog.i("CallbackManager", "notifyStopMpAcc:" + reason);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStopMpAcc(reason));
        }
        SummaryInfo.EventInfo eventInfo = new SummaryInfo.EventInfo();
        // The stop reason is offset by 1000 in the event log, so reason 2 is recorded as code
        // 1002.
        eventInfo.setCode(reason + 1000);
        eventInfo.setMsg("notifyStopMpAcc: " + msg);
        summaryInfoController.addEventInfo(eventInfo);
    }
    public static void notifyRttChanged (int networkType, int rtt) {
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onRttChanged(networkType, rtt));
        }
    }
    public static void notifyAccSuccess(ArrayList<String> allInfc, String outputInfc, int channelNum) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onAccSuccess(allInfc, outputInfc, channelNum));
        }
        // A successful acceleration turns the local proxy on, if a proxy plugin is installed.
        AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (accProxyPlugin != null) {
            accProxyPlugin.enableProxy(true);
        }
    }

    public static void notifyAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails) {
        MpAccLog.i("CallbackManager", "tRx:" + tRx + " tTx:" + tTx + " pathDetails:" + pathDetails);
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onAccDataUpdate(tRx, tTx, pathDetails));
        }
    }

    public static void notifySummaryInfoUpdate(String summaryInfoStr) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onSummaryInfoUpdate(summaryInfoStr));
        }
    }

    public static void notifyNetworkStateChanged (int type, boolean isAvailable, String ipAddress) {
        MpAccLog.i("CallbackManager", "notifyNetworkStateChanged type:" + type + " available:" + isAvailable + " ip:" + ipAddress);
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onNetworkStateChanged(type, isAvailable, ipAddress));
        }
    }

    public static void notifyNoPolicy (int taskId) {
        MpAccLog.i("CallbackManager", "notifyNoPolicy");
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onNoPolicy(taskId));
        }
    }

    public static void notifyAccException (int reason, String logInfo) {
        MpAccLog.i("CallbackManager", "notifyAccException: " + reason);
        SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onAccException(reason));
        }
        SummaryInfo.EventInfo eventInfo = new SummaryInfo.EventInfo();
        // Unlike a stop, the exception reason is logged without an offset.
        eventInfo.setCode(reason);
        eventInfo.setMsg("onAccException: " + logInfo);
        summaryInfoController.addEventInfo(eventInfo);
        // 在摘要信息中记录异常码
        summaryInfoController.getSummaryInfo().setExceptionCode(reason);
        // 关闭本地代理插件
        AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (accProxyPlugin != null) {
            accProxyPlugin.enableProxy(false);
        }
    }

   public static void notifyAccStateChanged (int state, int code) {
        MpAccLog.i("CallbackManager", "notifyAccStateChanged:" + state + " code:" + code);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onAccStateChanged(state, code));
        }
        // 根据状态开关本地代理插件
        AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (accProxyPlugin != null) {
            // The proxy is enabled only for state 1; every other state disables it.
            accProxyPlugin.enableProxy(state == 1);
        }
   }

    public static void notifyDetectServerUpdate(int taskId, String ip, int timeoutMs) {
        MpAccLog.i("CallbackManager", "notifyDetectServerUpdate: type:" + taskId + " ip:" + ip + " code:" + timeoutMs);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onDetectServerUpdate(taskId, ip, timeoutMs));
        }
    }
}
