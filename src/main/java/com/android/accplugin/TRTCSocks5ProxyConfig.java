/*
 * A Gson payload whose SerializedName keys fix the JSON field names, so renaming a Java field
 * leaves the output unchanged. It has only setters: the object is filled in, then serialized as
 * {"api": ..., "params": {...}}.
 */
package com.android.accplugin;

import com.google.gson.annotations.SerializedName;

/**
 * The experimental-API call that points the media SDK at a SOCKS5 proxy.
 */
public class TRTCSocks5ProxyConfig {
    @SerializedName("api")
    private String api;
    @SerializedName("params")
    private Params params;

    public void setApi(String api) {
        this.api = api;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Fields that are never set go out as false or 0. Gson leaves out a null host unless
     * serializeNulls is enabled.
     */
    public static class Params {
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("host")
        private String host;
        @SerializedName("port")
        private int port;
        @SerializedName("supportTcp")
        private boolean supportTcp;
        @SerializedName("supportHttps")
        private boolean supportHttps;
        @SerializedName("supportUdp")
        private boolean supportUdp;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setSupportTcp(boolean supportTcp) {
            this.supportTcp = supportTcp;
        }

        public void setSupportHttps(boolean supportHttps) {
            this.supportHttps = supportHttps;
        }

        public void setSupportUdp(boolean supportUdp) {
            this.supportUdp = supportUdp;
        }
    }
}
