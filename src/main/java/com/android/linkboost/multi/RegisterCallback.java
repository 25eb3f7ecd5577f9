package com.android.linkboost.multi;

import com.android.linkboost.multi.models.PreRegisterInfo;

/**
 * Answers a registration: the access point that was assigned, or why none was.
 */
public interface RegisterCallback {
    void onRegisterSuccess(PreRegisterInfo info);

    void onRegisterFail(int code, String msg);
}
