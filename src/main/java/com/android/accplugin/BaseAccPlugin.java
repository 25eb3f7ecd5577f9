/*
 * Shared base for proxy plugins: each getSocksPort call picks a free port and stores it in
 * mSocksPort, which subclasses later hand to their SDK.
 */
package com.android.accplugin;

import android.util.Log;

import com.android.linkboost.multi.AccProxyPlugin;

public abstract class BaseAccPlugin implements AccProxyPlugin {
    private static final String TAG = "[MPACC]BaseAccPlugin";
    protected int mSocksPort = NetUtil.SOCKS_PORT;

    @Override
    public int getSocksPort() {
        mSocksPort = NetUtil.getAvailablePort();
        Log.i(TAG, "getSocksPort:" + mSocksPort);
        return mSocksPort;
    }
}
