/*
 * Builds plugin instances from a class name through reflection, so the concrete MpNetworkPlugin or
 * DynamicSoPlugin class can be chosen at run time. Each factory needs a public constructor that
 * takes a Context, and returns null on any failure.
 */
package com.android.linkboost.multi.util;

import android.content.Context;

import com.android.linkboost.multi.DynamicSoPlugin;
import com.android.linkboost.multi.MpNetworkPlugin;

import java.lang.reflect.Constructor;

public class ReflectUtil {
    public static MpNetworkPlugin createMpNetworkPlugin(String className, Context context) {
        try {
            Class<?> clazz = Class.forName(className);
            // The constructor is looked up before the type check, so a class without a public
            // (Context) constructor fails here. That path, like a failed type check, ends in the
            // catch with a null result.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            if (!MpNetworkPlugin.class.isAssignableFrom(clazz)) {
                // Rejects classes that do not implement the interface before any instance is
                // built, so the cast below cannot fail.
                throw new IllegalArgumentException();
            }
            return (MpNetworkPlugin) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same steps as createMpNetworkPlugin, but takes the context first and the class
     * name second.
     */
    public static DynamicSoPlugin createDynamicSoPlugin(Context context, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            if (!DynamicSoPlugin.class.isAssignableFrom(clazz)) {
                throw new IllegalArgumentException();
            }
            return (DynamicSoPlugin) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
