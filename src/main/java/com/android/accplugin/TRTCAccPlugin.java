/*
 * Points a TRTC cloud instance at a local SOCKS5 proxy and reads its access server address. It
 * reaches the TRTC SDK only by reflection, sending JSON request strings to callExperimentalAPI.
 * enableProxy sends whatever port mSocksPort holds at that moment, so getSocksPort should run
 * first or the NetUtil default is used.
 */
package com.android.accplugin;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class TRTCAccPlugin extends BaseAccPlugin {
    private static final String TAG = "[MPACC]TRTCAccPlugin";
    private final Context mContext;

    public TRTCAccPlugin(Context context) {
        mContext = context;
    }

    @Override
    public String getServerIp() {
        JSONObject jsonObject = new JSONObject();
        String serverIp = null;
        try {
            jsonObject.put("api", "getAccessServerAddress");
            String json = reflectionTRTCCall(jsonObject.toString());
            serverIp = json.isEmpty() || json.equals("unknown") ? null : json.split(":")[0];
            Log.i(TAG, "getServerIp: "+serverIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverIp;
    }

    @Override
    public void enableProxy(boolean enable) {
        Log.i(TAG, "enableProxy: "+enable);
        setSocksStatus(enable);
    }


    private void setSocksStatus(boolean isRunning) {
        Gson gson = new Gson();

        TRTCSocks5ProxyConfig config = new TRTCSocks5ProxyConfig();
        config.setApi("setSocks5Proxy");
        TRTCSocks5ProxyConfig.Params params = new TRTCSocks5ProxyConfig.Params();
        params.setEnable(isRunning);
        params.setHost("127.0.0.1");
        params.setPort(mSocksPort);
        params.setSupportTcp(isRunning);
        params.setSupportHttps(isRunning);
        params.setSupportUdp(isRunning);
        config.setParams(params);
        // Convert the config object to a JSON format string
        String jsonParams = gson.toJson(config);
        reflectionTRTCCall(jsonParams);
    }

    /**
     * Looks up the shared TRTCCloud for mContext on every call and passes the JSON through
     * unchanged. Any failure, including the SDK class being absent, is logged and returns an empty
     * string instead of throwing.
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
}
