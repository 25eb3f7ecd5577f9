package com.tencent.dynamicso;

public final class R {

    private R() {
    }
}
