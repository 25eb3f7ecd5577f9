/*
 * The failure reasons, each carrying a fixed numeric code from 1001 to 1005. getValue returns that
 * code, and it is what failure callbacks such as notifyAccFail receive.
 */
package com.android.linkboost.multi;

/**
 * Why registration or acceleration failed.
 */
public enum MpAccErrorCode {
    REGISTER_FAILED(1001),
    VPN_ESTABLISH_FAILED(1002),
    CORE_START_FAILED(1003),
    NO_AVAILABLE_NETWORK(1004),
    VPN_SERVICE_DISCONNECTED(1005);

    private final int value;

    MpAccErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
