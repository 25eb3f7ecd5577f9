/*
 * Answers device questions for the rest of the code: whether Wi-Fi is connected, what the app's
 * display label is, and whether the OS brand reported by a vendor build class is "harmony", along
 * with its platform version. The OS checks rely on reflection against classes that may be absent.
 * They catch Throwable and fall back to false or a default string instead of failing.
 */
package com.android.linkboost.multi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemUtil {

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looking up by TYPE_WIFI reports the Wi-Fi network even when it is not the default, so
        // this can be true while mobile data carries traffic. A missing entry counts as not
        // connected.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return null == info ? false : info.isConnected();
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for no extra package details. A missing package or label ends at the
            // empty-string return.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // loadLabel reads a label resource as well as a literal label string.
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 判断是否是鸿蒙系统 */
    public static boolean isHarmonyOs() {
        try {
            // On devices without this class, forName throws and the Throwable catch returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // The class object is passed as the receiver, which reflection ignores when the method
            // is static.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            if (osBrand == null) {
                return false;
            }
            // The comparison ignores case, so "Harmony" or "HARMONY" also match.
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /** 获取鸿蒙版本号 */
    public static String getHarmonyPlatformVersion() {
        if (!isHarmonyOs()) {
            return "";
        }
        // The property is read only after the brand check, so other systems get "" even if the
        // property exists.
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /** 反射获取 SystemProperties 值 */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // The single-argument get returns an empty string for an unset key, and that empty
            // result is mapped to defaultValue below.
            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(SystemProperties, key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
