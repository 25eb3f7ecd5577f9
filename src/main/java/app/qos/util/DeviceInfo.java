package app.qos.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

/**
 * What identifies the device in reports.
 */
public class DeviceInfo {
    public static String systemModel() {
        // "Android " followed by the release string the platform reports.
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String model() {
        return Build.MODEL;
    }

    public static String sdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** Apps may not read the IMEI; the device's Android id stands for it. */
    @SuppressLint("HardwareIds")
    public static String imei(Context context) {
        // Since Android 8 this id differs by app signing key and by user. A null answer becomes
        // "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Wi-Fi interface's hardware address, or "" when it is hidden. */
    public static String macAddress(Context context) {
        try {
            // Only the interface named "wlan0" is read. Recent platforms hide its hardware address
            // from apps, which gives null here and so "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            StringBuilder text = new StringBuilder();
            for (int i = 0; mac != null && i < mac.length; i++) {
                // Lowercase two-digit hex joined by colons. %02x prints a negative byte as its
                // unsigned value, so bytes 0x0a and -1 become "0a:ff".
                text.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
