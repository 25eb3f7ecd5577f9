package com.tencent.dynamicso;

import android.content.Context;

import java.io.File;

/**
 * ClassLoader injector
 */
public abstract class ClassLoaderInjector {

    /**
     * Inject the specified so directory into the application's ClassLoader.
     *
     * @param context Context object used to get the application's ClassLoader
     * @param dir     The directory containing the so file
     */
    public static void inject(Context context, File dir) {
        // Any Throwable from the install step is only logged, so callers cannot tell whether the
        // directory was added.
        try {
            NativeLibPathInstaller.install(context.getClassLoader(), dir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
