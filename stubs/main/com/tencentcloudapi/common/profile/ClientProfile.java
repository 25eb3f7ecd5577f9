package com.tencentcloudapi.common.profile;

/**
 * Stand-in for the cloud-API SDK's client settings: the sign method and the HTTP settings.
 */
public class ClientProfile {
    private String signMethod = "HmacSHA256";
    private HttpProfile httpProfile = new HttpProfile();

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public void setHttpProfile(HttpProfile httpProfile) {
        this.httpProfile = httpProfile;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public HttpProfile getHttpProfile() {
        return httpProfile;
    }
}
