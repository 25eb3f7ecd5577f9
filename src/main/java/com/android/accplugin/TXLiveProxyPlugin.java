/*
 * Points the live-streaming SDK at a local SOCKS5 proxy. It reaches V2TXLivePremier.setSocks5Proxy
 * and its config class only by reflection, so a missing SDK is logged rather than failing at load
 * time. enableProxy passes the port last stored in mSocksPort, and getServerIp reports no address
 * for this SDK.
 */
package com.android.accplugin;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TXLiveProxyPlugin extends BaseAccPlugin {
    private static final String TAG = "[MPACC]TXLiveProxyPlugin";
    private final Context mContext;

    public TXLiveProxyPlugin(Context context) {
        mContext = context;
    }

    /**
     * Same reflective TRTCCloud.callExperimentalAPI call as in TRTCAccPlugin, returning an empty
     * string on any failure.
     */
    private String reflectionTRTCCall(String api) {
        Log.i(TAG, "reflectionTRTCCall: " + api);
        try {
            Class<?> trtcCloudClass = Class.forName("com.tencent.trtc.TRTCCloud");
            Method sharedInstanceMethod = trtcCloudClass.getMethod("sharedInstance", Context.class);
            Object trtcCloud = sharedInstanceMethod.invoke(null, mContext);
            Method callExperimentalAPIMethod = trtcCloudClass.getMethod("callExperimentalAPI", String.class);
            return (String) callExperimentalAPIMethod.invoke(trtcCloud, api);
        } catch (Exception e) {
            Log.e(TAG, "Reflection call TRTCCloud method failed", e);
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void enableProxy(boolean enable) {
        Log.i(TAG, "enableProxy: " + enable);
        reflectionTXLiveCall(enable);
    }

    @Override
    public String getServerIp() {
        return null;
    }

    /**
     * 无法引用但存在的方法V2TXLivePremier.setSocks5Proxy改为反射调用
     *
     * @param isRunning isRunning
     */
    private void reflectionTXLiveCall(boolean isRunning) {
        try {
            // Fails early when the live SDK is not present
            Class.forName("com.tencent.live2.V2TXLiveDef");
            Class<?> proxyConfigClass = Class.forName("com.tencent.live2.V2TXLiveDef$V2TXLiveSocks5ProxyConfig");
            // newInstance needs a public no-argument constructor. Only supportHttps is set below,
            // so the other config fields keep their defaults.
            Object config = proxyConfigClass.newInstance();
            Field field = proxyConfigClass.getField("supportHttps");

            // Disabling still calls setSocks5Proxy with the same host and port, differing only in
            // supportHttps being false.
            field.setBoolean(config, isRunning);

            Class<?> premierClass = Class.forName("com.tencent.live2.V2TXLivePremier");
            Method method = premierClass.getMethod("setSocks5Proxy", String.class, int.class, String.class, String.class, proxyConfigClass);
            // The null receiver makes this a static call. The two empty strings fill the username
            // and password slots of the signature looked up above.
            method.invoke(null, "127.0.0.1", mSocksPort, "", "", config);

        } catch (Exception e) {
            // Missing classes, fields or methods and invocation errors all end here. The failure
            // is only logged, and enableProxy gives its caller no sign of it.
            Log.e(TAG, "Reflection call V2TXLivePremier method failed", e);
            e.printStackTrace();
        }
    }

}
