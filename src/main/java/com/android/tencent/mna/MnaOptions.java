/*
 * Holds the three credential values that MnaClient.init turns into an API Credential. The id and
 * key are fixed at construction. The optional token is set fluently afterwards and stays null if
 * it is never set.
 */
package com.android.tencent.mna;

public class MnaOptions {
    private String SecretId;
    private String SecretKey;
    private String token;

    /**
     * MnaOptions 用于初始化MnaFactory
     * @param SecretId 在云API密钥上申请的标识身份的 SecretId
     * @param SecretKey 在云API密钥上申请的标识身份的 SecretKey
     */
    public MnaOptions(String SecretId, String SecretKey) {
        this.SecretId = SecretId;
        this.SecretKey = SecretKey;
    }

    public String getSecretId() {
        return SecretId;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public String getToken() {
        return token;
    }

    public MnaOptions setToken(String token) {
        this.token = token;
        return this;
    }
}
