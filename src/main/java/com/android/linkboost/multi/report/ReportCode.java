package com.android.linkboost.multi.report;

/**
 * Codes of the events the SDK reports about itself.
 */
public enum ReportCode {
    EVENT_BIND_NETWORK_EXCEPTION(2001),
    EVENT_GET_CACHE_FILE_EXCEPTION(2002),
    EVENT_REQUEST_NETWORK_EXCEPTION(2003);

    private final int code;

    /**
     * getCode returns these numbers, not the ordinal, so reordering the constants keeps the codes.
     */
    ReportCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
