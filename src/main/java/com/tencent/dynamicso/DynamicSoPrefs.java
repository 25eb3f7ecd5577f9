/*
 * Persists the record of the last verified download in the private SharedPreferences file
 * "dynamic_so", with one string key per field. Getters return "" for absent keys, and
 * DynamicSoLoader treats that as needing a download. Saves use apply, which updates the in-memory
 * values at once and writes to disk in the background, so a getter later in the same process sees
 * the new value. The class holds no state; each method opens the preferences itself.
 */
package com.tencent.dynamicso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences utility class for storing DynamicSo-related information.
 */
public abstract class DynamicSoPrefs {
    /**
     * Renaming this file name loses every stored record, and the next check then downloads again.
     */
    private static final String SP_NAME = "dynamic_so";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_SO_PATH = "so_path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_CPU_ARCH = "cpu_arch";
    private static final String KEY_SO_NAME = "so_name";

    // Saving method
    public static void saveSdkVersion(Context context, String sdkVersion) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SDK_VERSION, sdkVersion);
        // apply does not report whether the disk write succeeded.
        editor.apply();
    }

    public static void saveSoPath(Context context, String soPath) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SO_PATH, soPath);
        editor.apply();
    }

    public static void saveMd5(Context context, String md5) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_MD5, md5);
        editor.apply();
    }

    public static void saveCpuArch(Context context, String cpuArch) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CPU_ARCH, cpuArch);
        editor.apply();
    }

    public static void saveSoName(Context context, String soName) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SO_NAME, soName);
        editor.apply();
    }


    // Method to obtain data
    public static String getSdkVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The "" default, rather than null, lets callers treat a missing key the same as a cleared
        // one.
        return sp.getString(KEY_SDK_VERSION, "");
    }

    public static String getSoPath(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_SO_PATH, "");
    }

    public static String getMd5(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_MD5, "");
    }

    public static String getCpuArch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_CPU_ARCH, "");
    }

    public static String getSoName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_SO_NAME, "");
    }

}
