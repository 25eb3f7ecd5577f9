package com.android.linkboost.multi.register;

import android.text.TextUtils;

import com.android.linkboost.multi.acc.MpNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.AccessPoint;
import com.android.linkboost.multi.util.MpAccSp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The credentials and options registration and the core authenticate with. metricParam is the
 * JSON of the current credentials that the core receives.
 */
public class MpAccRegister {
    public static boolean regionalAccess;
    public static boolean useConfigApi;
    /**
     * Empty strings, not null, so refreshAuthInfo always writes string values.
     */
    public static String dataKey = "";
    public static String data = "";
    public static String sign = "";
    public static String sendSig = "";
    public static String gatewayId = "";
    public static String metricParam = "";
    public static long connectTimeout = 10000;
    public static long appKey;
    public static int startForegroundFlag = 1;
    /** The access point of the last successful registration, null before one. */
    public static volatile AccessPoint accessPoint;

    /**
     * A sign and its value take precedence over a data key; the gateway and regional choice go
     * along with either.
     */
    public static void refreshAuthInfo() {
        JsonObject auth = new JsonObject();
        // A non-empty sign wins, and the data key and data are then left out of the JSON.
        if (!TextUtils.isEmpty(sign)) {
            auth.addProperty("sign", sign);
            auth.addProperty("send_sig", sendSig);
        } else {
            auth.addProperty("data_key", dataKey);
            auth.addProperty("data", data);
        }
        auth.addProperty("gateway_id", gatewayId);
        auth.addProperty("regional_access", regionalAccess);
        // Example: sign empty, data key "k", data "d", gateway "g" gives
        // {"data_key":"k","data":"d","gateway_id":"g","regional_access":false}.
        metricParam = auth.toString();
    }

    /**
     * Activates this device with the app key (a number) and its secret; the data key, serial
     * number and vendor the core answers are stored, and the data key is used from then on.
     */
    public static void activateDevice(String key, String secret) {
        try {
            // Surrounding spaces are trimmed. A key that is not a number stops here, before the
            // core is called.
            appKey = Long.parseLong(key.trim());
        } catch (NumberFormatException e) {
            MpAccLog.e("MpAccRegister", "activateDevice: key is not a number: " + key);
            return;
        }
        String reply = MpNativeInterface.activateDevice(secret, connectTimeout);
        // A null or empty reply means refused; nothing is stored.
        if (TextUtils.isEmpty(reply)) {
            MpAccLog.e("MpAccRegister", "activateDevice: refused");
            return;
        }
        JsonObject result = JsonParser.parseString(reply).getAsJsonObject();
        // Stored in MpAccSp first; dataKey is read back from it, so both hold the same value.
        MpAccSp.setDataKey(result.get("data_key").getAsString());
        MpAccSp.setSn(result.get("sn").getAsString());
        MpAccSp.setVendor(result.get("vendor").getAsString());
        dataKey = MpAccSp.getDataKey();
        // Rebuilds metricParam; if a sign is set, the sign is still sent instead of the new data
        // key.
        refreshAuthInfo();
        MpAccLog.i("MpAccRegister", "activateDevice: activated, sn " + MpAccSp.getSn());
    }
}
