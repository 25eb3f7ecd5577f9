package com.android.linkboost.multi;

/**
 * Fetches and loads the native core library.
 */
public interface DynamicSoPlugin {
    void init(LoadListener listener);

    void loadLibrary();

    /**
     * Reports the outcome of init.
     */
    interface LoadListener {
        void success();

        void failure(String msg);
    }
}
