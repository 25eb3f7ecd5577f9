package com.tencentcloudapi.common.profile;

/**
 * Stand-in for the cloud-API SDK's HTTP settings: method, timeout in seconds and endpoint.
 */
public class HttpProfile {
    private String reqMethod = "POST";
    private int reqTimeout = 60;
    private String endpoint;

    public void setReqMethod(String method) {
        reqMethod = method;
    }

    public void setReqTimeout(int timeoutSeconds) {
        reqTimeout = timeoutSeconds;
    }

    public void setEndpoint(String endpoint) {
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
