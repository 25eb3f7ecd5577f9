/*
 * Reads and writes string values in the private "SpUtil" SharedPreferences file, caching the
 * SharedPreferences object in a static field on first use. putString writes synchronously with
 * commit(), clearString removes a key with apply(), and getString returns "" for a missing key.
 */
package com.android.tencentvpn.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUserUtils {
    /**
     * Set once, from whichever Context first calls getSp; later Contexts are ignored.
     */
    private static SharedPreferences sp;

    private static SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 向SharedPreferences 写入数据
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void clearString(Context context, String key) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.remove(key);
        edit.apply();
    }

}
