package com.android.logupload;

public final class R {
    private R() {
    }
}
