/*
 * Wraps one IMetricServiceCallback behind a lazily created, process-wide instance and forwards
 * each status query to it. Every query catches RemoteException, prints it and returns a fixed
 * fallback value, so a failed remote call never reaches the caller. setCallback must run before
 * any query: with no callback set, the forwarded call throws a NullPointerException, which is not
 * caught.
 */
package com.android.linkboost.multi.acc;

import android.os.RemoteException;

import com.android.linkboost.multi.IMetricServiceCallback;

public class MpAccStatusMonitor {
    public static MpAccStatusMonitor instance;

    public IMetricServiceCallback callback;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test, made under the lock on the LinkBoostClient class object, stops two racing
     * threads from each creating an instance.
     */
    public static MpAccStatusMonitor getInstance() {
        if (instance == null) {
            synchronized (LinkBoostClient.class) {
                if (instance == null) {
                    instance = new MpAccStatusMonitor();
                }
            }
        }
        return instance;
    }

    public void setCallback(IMetricServiceCallback c) {
        callback = c;
    }

    public int getMetricStatus() {
        try {
            return callback.getMetricStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public IMetricServiceCallback getCallback() {
        return callback;
    }

    public boolean isRunning() {
        try {
            return callback.isRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getConnectionId() {
        try {
            return callback.getConnectionId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getSocksPort() {
        try {
            return callback.getSocksPort();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 is returned on failure because it can never be a valid port number.
        return -1;
    }

    public String getNetworkInfo() {
        try {
            return callback.getNetworkInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isAccelerating() {
        try {
            return callback.isAccelerating();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConnected() {
        try {
            return callback.isConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getStatusCode() {
        try {
            return callback.getStatusCode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 3;
    }
}
