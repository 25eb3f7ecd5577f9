/*
 * Relays acceleration events to registered IAccVpnServiceCallback binder callbacks. Each notify
 * method calls every registered callback in turn on the caller's thread and waits for each one to
 * return. A RemoteException from one callback is printed and the loop moves on to the next. Other
 * exceptions propagate to the caller, and the callbacks after the failing one are skipped.
 * DataProcessor sends its per-path statistics through notifyAccDataUpdate here.
 */
package com.android.linkboost.multi.callback;

import android.os.RemoteException;

import com.android.linkboost.multi.IAccVpnServiceCallback;
import com.android.linkboost.multi.PathDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IAccServiceCbManager {
    /**
     * Copy-on-write storage lets a notify loop keep its snapshot while callbacks are added,
     * removed or cleared concurrently.
     */
    public static final List<IAccVpnServiceCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallback(IAccVpnServiceCallback callback) {
        // Re-adding a callback that is already registered has no effect, so each callback receives
        // each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(IAccVpnServiceCallback callback) {
        callbacks.remove(callback);
    }

    public static void notifyAccSuccess(ArrayList<String> allInfc, String outputInfc, String serverIP, int channelNum) {
        // A callback that throws RemoteException is not removed here, so it will be called again
        // on later events.
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onAccSuccess(allInfc, outputInfc, serverIP, channelNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyAccFail(ArrayList<String> allInfc, int reason, String logInfo) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onAccFail(allInfc, reason, logInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same list object is handed to every callback in turn.
     */
    public static void notifyAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onAccDataUpdate(tRx, tTx, pathDetails);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyPathStateChanged(int pathId, int newState, String interfaceName) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onPathStateChanged(pathId, newState, interfaceName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyNetworkStateChanged (int type, boolean isAvailable, String ipAddress) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onNetworkStateChanged(type, isAvailable,ipAddress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLogInfoUpdate (String tag, String logInfo) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onLogInfoUpdate(tag, logInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyEventInfo(int taskId, String eventInfo) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onEventInfo(taskId, eventInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifySummaryInfoUpdate(String summaryInfoStr) {
        for (IAccVpnServiceCallback callback : callbacks) {
            try {
                callback.onSummaryInfoUpdate(summaryInfoStr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Drops every registered callback at once; notify calls made after this reach no one until
     * callbacks are added again.
     */
    public static void clearCallbacks() {
        callbacks.clear();
    }
}
