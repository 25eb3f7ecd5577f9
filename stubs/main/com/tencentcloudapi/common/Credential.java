package com.tencentcloudapi.common;

/**
 * Stand-in for the cloud-API SDK's credential: a secret id and key, and an optional token.
 */
public class Credential {
    private final String secretId;
    private final String secretKey;
    private final String token;

    public Credential(String secretId, String secretKey, String token) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }
}
