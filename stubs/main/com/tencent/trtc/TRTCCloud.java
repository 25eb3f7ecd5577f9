package com.tencent.trtc;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the real-time media SDK's entry point (members the proxy plugin reaches by
 * reflection): it keeps the SOCKS5 proxy it is told to use, and has no access server until one
 * is set.
 */
public class TRTCCloud {
    private static TRTCCloud instance;
    private volatile String socks5Proxy;
    private volatile String accessServer = "unknown";

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    /** "setSocks5Proxy" keeps its params; "getAccessServerAddress" answers the server or "unknown". */
    public String callExperimentalAPI(String json) {
        try {
            JSONObject call = new JSONObject(json);
            switch (call.getString("api")) {
                case "setSocks5Proxy":
                    socks5Proxy = call.getJSONObject("params").toString();
                    return "";
                case "getAccessServerAddress":
                    return accessServer;
                default:
                    return "unknown api";
            }
        } catch (Exception e) {
            return "bad call: " + e.getMessage();
        }
    }

    public String getSocks5Proxy() {
        return socks5Proxy;
    }

    public void setAccessServer(String address) {
        accessServer = address;
    }
}
