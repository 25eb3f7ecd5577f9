package com.tencentcloudapi.common.profile;

/**
 * Stand-in for the cloud-API SDK's HTTP settings: method (b), timeout in seconds and endpoint (a).
 */
public class HttpProfile {
    private String reqMethod = "POST";
    private int reqTimeout = 60;
    private String endpoint;

    public void b(String method) {
        reqMethod = method;
    }

    public void a(int timeoutSeconds) {
        reqTimeout = timeoutSeconds;
    }

    public void a(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getReqMethod() {
        return reqMethod;
    }

    public int getReqTimeout() {
        return reqTimeout;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
