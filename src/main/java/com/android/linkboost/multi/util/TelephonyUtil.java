/*
 * Reports the phone's cellular state: whether the mobile-data switch is on, whether a SIM slot is
 * ready, and whether the default active network is mobile or usable.
 * isConformDualNetworkCapabilities combines the SIM-and-data check with SystemUtil.isWifiConnected
 * to decide whether Wi-Fi and cellular can both be used. Most checks answer false when a lookup
 * fails or a service is missing.
 */
package com.android.linkboost.multi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class TelephonyUtil {

    /**
     * 判断系统的数据网络开关是否处于开启状态
     *
     * @return boolean
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataEnabled = false;
        try {
            ConnectivityManager connectivityService =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> connectivityClass = connectivityService.getClass();
            // getDeclaredMethod sees only methods declared on the manager's exact runtime class. A
            // subclass, or a class without this method, ends in the catch and leaves false.
            Method method = connectivityClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            // A null Boolean from invoke throws on unboxing, which also falls to the catch and
            // keeps the false set above.
            isMobileDataEnabled = (Boolean) method.invoke(connectivityService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobileDataEnabled;
    }

    /**
     * 存在就绪的SIM卡时，判断数据网络开关是否处于开启状态
     *
     * @return boolean
     */
    @SuppressLint("MissingPermission")
    public static boolean isMobileDataOnAnySim(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The slot count is, for example, 2 on a dual-SIM phone, in which case slots 0 and 1 are
        // tried in order.
        int simCount = telephonyManager.getPhoneCount();
        for (int i = 0; i < simCount; i++) {
            if (isSimReadyAt(i, context)) {
                // The data switch read here is device-wide, not per slot, so the first ready slot
                // settles the answer. With no ready slot, the result is false whatever the switch
                // says.
                return isMobileDataEnabled(context);
            }
        }
        return false;
    }


    public static boolean isMobileNetworkActive(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the default active network is considered, so a phone on Wi-Fi with mobile data also
        // up reports false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 判断网络是否可用<br>
     * 需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}
     *
     * @return true:网络可用 false:网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Both flags are required, so a network that is available but still connecting
                // counts as unavailable.
                return activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            return false;
        }
        // getSimState without an index checks the default slot only. isSimReadyAt checks a given
        // slot.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isConformDualNetworkCapabilities(Context ctx) {
        // Because of short-circuit evaluation, the Wi-Fi check is skipped whenever no ready SIM
        // has data on.
        return isMobileDataOnAnySim(ctx) && SystemUtil.isWifiConnected(ctx);
    }

    public static boolean isSimReadyAt(int simCardIndex, Context ctx) {
        TelephonyManager tm =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            return false;
        }
        // The per-slot getSimState needs API 26, so on older systems every slot counts as not
        // ready and isMobileDataOnAnySim cannot return true there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? tm.getSimState(simCardIndex) == TelephonyManager.SIM_STATE_READY
                : false;
    }
}
