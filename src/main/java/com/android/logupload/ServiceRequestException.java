/*
 * Checked exception for a failed service request that carries a message, a request id and an error
 * code. The shorter constructors chain to the three-argument one and fill missing values with
 * empty strings, so the getters return null only when null is passed in.
 */
package com.android.logupload;

public class ServiceRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 云 API 返回的错误码
     */
    private String errorCode;

    /**
     * 每个请求都会返回一个唯一标识码 requestId
     */
    private String requestId;

    public ServiceRequestException(String message) {
        this(message, "");
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        // Shape: "[TencentCloudSDKException]code: E message:M requestId:R".
        return "[TencentCloudSDKException]" + "code: " + getErrorCode() + " message:" + getMessage() + " requestId:" + getRequestId();

    }

    public ServiceRequestException(String message, String requestId) {
        this(message, requestId, "");
    }

    public ServiceRequestException(String message, String requestId, String errorCode) {
        super(message);
        this.requestId = requestId;
        this.errorCode = errorCode;
    }
}
