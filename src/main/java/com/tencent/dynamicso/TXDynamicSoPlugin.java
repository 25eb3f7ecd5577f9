/*
 * Implements DynamicSoPlugin around one DynamicSoLoader, which reports to an inner listener rather
 * than straight to the caller. init runs the check, download and load sequence on a new thread.
 * The inner listener resets the loader's download gate after each outcome and, on failure, clears
 * the cached record so the next init downloads again. It then forwards the result to the listener
 * given to init.
 */
package com.tencent.dynamicso;

import android.content.Context;

import com.android.linkboost.multi.DynamicSoPlugin;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.log.MpAccLog;

public class TXDynamicSoPlugin implements DynamicSoPlugin {
    private static final String TAG = "TXDynamicSoPlugin";
    private final DynamicSoLoader mSoLoader;
    private final DynamicSoPlugin.LoadListener mInnerLoadListener;
    private DynamicSoPlugin.LoadListener mLoadListener;
    private final Context mContext;
    public static final String ARM64_V8A = "arm64-v8a";
    public static final String ARMEABI_V7A = "armeabi-v7a";

    public TXDynamicSoPlugin(Context context) {
        // This version is what needsDownload compares against the stored one.
        this.mSoLoader = new DynamicSoLoader(context, MpAccClient.getSoVersion());
        this.mContext = context;
        this.mInnerLoadListener = new InnerLoadListener();
        this.mSoLoader.setLoadListener(mInnerLoadListener);
    }

    @Override
    public void init(LoadListener loadListener) {
        this.mLoadListener = loadListener;
        // Each call starts a new thread, so network and file work stay off the caller's thread.
        // Listener callbacks arrive on that thread.
        new Thread(() -> {
            if (mSoLoader.needsDownload()) {
                if (mSoLoader.downloadSoFile()) {
                    MpAccLog.i(TAG, "loadSoDynamically: download successful");
                    mSoLoader.loadDownloadedSo();
                } else {
                    // Routing a download failure through the inner listener clears the cache and
                    // reopens the gate, just as a failed load does.
                    mInnerLoadListener.failure("loadSoDynamically: Download failed");
                }
            } else {
                MpAccLog.i(TAG, "The so file already exists and can be loaded dynamically directly");
                // The stored path and name are used because soDirPath is set only by a download in
                // this instance.
                mSoLoader.loadSoDynamically(DynamicSoPrefs.getSoPath(mContext), DynamicSoPrefs.getSoName(mContext));
            }
        }).start();
    }

    @Override
    public void loadLibrary() {
        // The load runs synchronously on the caller's thread from the saved record. With nothing
        // saved, it reports an invalid path.
        mSoLoader.loadSoDynamically(DynamicSoPrefs.getSoPath(mContext), DynamicSoPrefs.getSoName(mContext));
    }

    /**
     * The value must be set before init for that run to use it.
     */
    public void setCpuArch(String cpuArch) {
        mSoLoader.setCpuArch(cpuArch);
    }

    public class InnerLoadListener implements DynamicSoPlugin.LoadListener {
        @Override
        public void success() {
            mSoLoader.setDownloadState(0);
            MpAccLog.i(TAG, "loadSoDynamically success");
            if (null != mLoadListener) {
                mLoadListener.success();
            }
        }

        @Override
        public void failure(String message) {
            MpAccLog.e(TAG, "loadSoDynamically failure: " + message);
            // Clearing the record makes needsDownload return true next time.
            mSoLoader.clearCacheConfig();
            mSoLoader.setDownloadState(0);
            if (null != mLoadListener) {
                mLoadListener.failure(message);
            }
        }
    }
}
