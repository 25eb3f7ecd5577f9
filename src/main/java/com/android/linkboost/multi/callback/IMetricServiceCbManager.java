/*
 * Relays measurement and QoS events to registered IMetricServiceCallback binder callbacks. Each
 * notify method loops over a snapshot of the registry on the caller's thread and calls each
 * callback directly. A RemoteException is printed and skipped, so one failing remote does not stop
 * delivery to the others. Unlike CallbackManager, nothing here goes through a thread pool, so each
 * notify returns only after every callback has been called.
 */
package com.android.linkboost.multi.callback;

import android.os.RemoteException;

import com.android.linkboost.multi.IMetricServiceCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMetricServiceCbManager {
    /**
     * Copy-on-write storage lets callbacks register or unregister while a notify loop is running;
     * that loop still sees the list as it was when the loop began.
     */
    public static final List<IMetricServiceCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallback(IMetricServiceCallback callback) {
        // The contains check keeps one entry per callback, so duplicate registration does not
        // cause duplicate delivery.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(IMetricServiceCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The value is forwarded unchanged to onStartQos.
     */
    public static void notifyStartQos(int timeMs) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onStartQos(timeMs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public static void notifyEventInfo(int taskId, String eventInfo) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onEventInfo(taskId, eventInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyDetectServerUpdate(int taskId, String ip, int timeoutMs) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onDetectServerUpdate(taskId, ip, timeoutMs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyStartMpAcc(int taskId) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onStartMpAcc(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each callback gets the same taskId and message. Any exception other than RemoteException
     * escapes this loop and skips the callbacks that remain.
     */
    public static void notifyMetricInfo(int taskId, String msg) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onMetricInfo(taskId, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyRttChanged (int networkType, int rtt) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onRttChanged(networkType, rtt);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyNoPolicy(int taskId) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onNoPolicy(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLogInfoUpdate (String tag, String logInfo) {
        for (IMetricServiceCallback callback : callbacks) {
            try {
                callback.onLogInfoUpdate(tag, logInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes all registered callbacks, so later notify calls return immediately until callbacks
     * are added again.
     */
    public static void clearCallbacks() {
        callbacks.clear();
    }

}
