package com.tencentcloudapi.common.exception;

/**
 * Stand-in for the cloud-API SDK's error: its message is the server's text.
 */
public class TencentCloudSDKException extends Exception {
    public TencentCloudSDKException(String message) {
        super(message);
    }
}
