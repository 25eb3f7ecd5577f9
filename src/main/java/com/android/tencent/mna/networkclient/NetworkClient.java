/*
 * Exposes one process-wide NetworkClient that wraps a NetworkService, obtained once at
 * construction from the application Context. Callers start monitoring with createNetworkListener,
 * passing a NetworkListener and a NetworkConfig, and end it with destoryNetworkListener. Both
 * methods log the call and forward it to that same service.
 */
package com.android.tencent.mna.networkclient;

import app.network.probe.NetworkListener;
import app.network.probe.NetworkService;

import android.content.Context;
import android.util.Log;

import com.android.tencent.mna.networkclient.models.NetworkConfig;

/**
 * 网络状态跟踪器，用于实例化、调用预置网络监听器，获取网络监听数据
 */
public class NetworkClient {

    private static final String TAG = "NetworkStatusTracker";
    private final NetworkService mNetworkService;
    /**
     * Volatile, so a thread that reads a non-null reference also sees a fully constructed client.
     */
    private static volatile NetworkClient mInstance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the client exists, and the inner
     * check stops two racing threads from each building one. Only the first caller's context is
     * used; contexts passed on later calls are ignored.
     */
    public static NetworkClient getSingleInstance(Context context) {
        if (mInstance == null) {
            synchronized (NetworkClient.class) {
                if (mInstance == null) {
                    // Keeping the application Context means the singleton never holds on to the
                    // Context the caller passed in.
                    mInstance = new NetworkClient(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private NetworkClient(Context context) {
        this.mNetworkService = NetworkService.getInstance(context);
    }

    public void createNetworkListener(NetworkListener listener, NetworkConfig networkConfigParams) {
        Log.i(TAG, "createNetworkListener");
        try {
            mNetworkService.start(listener, networkConfigParams);
        } catch (Exception e) {
            Log.e(TAG, "createNetworkListener: " + e.toString());
        }
    }

    public void destoryNetworkListener() {
        Log.i(TAG, "destoryNetworkListener");
        try {
            mNetworkService.stop();
        } catch (Exception e) {
            Log.e(TAG, "destoryNetworkListener: " + e.toString());
        }
    }
}
