/*
 * A checked exception that carries nothing but its message.
 */
package com.android.linkboost.multi.exception;

public class MpAccSDKException extends Exception {
    public MpAccSDKException(String message) {
        super(message);
    }
}
