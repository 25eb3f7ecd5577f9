/*
 * Persists settings as key-value pairs in the private "SETTINGS_SP" SharedPreferences file, with
 * one static setter and one getter per key. Every getter opens the file by name and supplies a
 * hard-coded fallback when its key was never written, so a fresh install reads those fallbacks.
 * Setters write through apply(), which updates the in-memory map at once and flushes to disk in
 * the background, so a getter called right after a setter in the same process already sees the new
 * value. saveDefaultSettingConfig overwrites most keys with fixed values in one pass.
 */
package com.android.tencentvpn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no SharedPreferences reference; each call uses its Context only to look the file up. Keys
 * are string literals repeated in each setter and getter, so renaming one side alone makes the
 * getter fall back to its default. Each key must keep one value type, because SharedPreferences
 * throws ClassCastException when, for example, getInt reads a key stored as a string.
 */
public class SettingSp {

    public static void setNodeIp(Context context, String ip) {
        // Android hands back the same SharedPreferences instance for a given file name within a
        // process, so every method here shares one in-memory map.
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Passing null to putString is treated as removing the key, so setNodeIp(context, null)
        // makes getNodeIp return its fallback again.
        edit.putString("NODE_ip", ip);
        // apply() reports no disk failure; if a caller needs to know the write reached storage, it
        // would have to use commit().
        edit.apply();
    }

    public static String getNodeIp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // The fallback is the same address saveDefaultSettingConfig writes, so an unset key and a
        // reset key read the same.
        return sp.getString("NODE_ip", "203.0.113.10");
    }

    /**
     * Stores the QOS_MENU string, read back by getMenu with "T100K" as fallback.
     */
    public static void setMenu(Context context, String menu) {
        // QOS_MENU is one of the keys saveDefaultSettingConfig does not touch, so a reset keeps
        // the last stored menu.
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("QOS_MENU", menu);
        edit.apply();
    }

    public static String getMenu(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getString("QOS_MENU", "T100K");
    }

    public static void setTestIp(Context context, String testIp) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("TEST_IP", testIp);
        edit.apply();
    }

    public static String getTestIp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Matches the test address written by saveDefaultSettingConfig, so unset and reset read
        // alike.
        return sp.getString("TEST_IP", "203.0.113.20");
    }

    public static void setNodePort(Context context, int nodePort) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("NODE_PORT", nodePort);
        edit.apply();
    }

    /**
     * Ports are stored as plain ints with no range check; a value outside 0 to 65535 is kept and
     * returned unchanged.
     */
    public static int getNodePort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 443 equals the port saveDefaultSettingConfig writes.
        return sp.getInt("NODE_PORT", 443);
    }

    public static void setTestPort(Context context, int testPort) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("TEST_PORT", testPort);
        edit.apply();
    }

    public static int getTestPort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 8888 equals the test port written on reset.
        return sp.getInt("TEST_PORT", 8888);
    }

    public static void setMode(Context context, int mode) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MODE", mode);
        edit.apply();
    }

    public static int getMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 1 equals the mode written on reset.
        return sp.getInt("MODE", 1);
    }

    public static void setAccApp(Context context, String appName) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ACC_APP", appName);
        edit.apply();
    }

    public static String getAccApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Falls back to Constants.ALL_APPS, the same constant saveDefaultSettingConfig stores.
        return sp.getString("ACC_APP", Constants.ALL_APPS);
    }

    public static void setAccAppPosition(Context context, int position) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // This key is lower case, unlike most keys here; keys are case-sensitive, so
        // "app_position" must be spelled exactly this way on both sides.
        edit.putInt("app_position", position);
        edit.apply();
    }

    public static int getAccAppPosition(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Position 0 when unset, the same value a reset writes.
        return sp.getInt("app_position", 0);
    }

    public static void setMenuPosition(Context context, int menuPosition) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MENU_POSITION", menuPosition);
        edit.apply();
    }

    public static int getMenuPosition(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getInt("MENU_POSITION", 0);
    }

    public static void setLogEnable(Context context, boolean storeLog) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("STORE_LOG", storeLog);
        edit.apply();
    }

    public static boolean getLogEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Logging stays off until something stores true.
        return sp.getBoolean("STORE_LOG", false);
    }

    public static void setLogFrequency(Context context, int logFrequency) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("LOG_FREQUENCY", logFrequency);
        edit.apply();
    }

    public static int getLogFrequency(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 1 matches the reset value.
        return sp.getInt("LOG_FREQUENCY", 1);
    }

    public static void setLogLevel(Context context, int logLevel) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("LOG_LEVEL", logLevel);
        edit.apply();
    }

    public static int getLogLevel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 0 matches the reset value.
        return sp.getInt("LOG_LEVEL", 0);
    }

    public static void setAccLinks(Context context, int links) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("ACC_LINKS", links);
        edit.apply();
    }

    public static int getAccLinks(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 3 matches the reset value.
        return sp.getInt("ACC_LINKS", 3);
    }

    public static void setPriority(Context context, String priority) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("PRIORITY", priority);
        edit.apply();
    }

    public static String getPriority(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // The empty-string fallback means a caller cannot tell a stored "" from a key that was
        // never written.
        return sp.getString("PRIORITY", "");
    }

    public static void setDatakey(Context context, String datakey) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("DATA_KEY", datakey);
        edit.apply();
    }

    public static String getDatakey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Same empty fallback as PRIORITY; a reset writes "" explicitly.
        return sp.getString("DATA_KEY", "");
    }

    public static void setEnv(Context context, int env) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("ENV", env);
        edit.apply();
    }

    public static int getEnv(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Unset ENV reads 2, but saveDefaultSettingConfig writes 0, so the value after a reset
        // differs from the value on a fresh install.
        return sp.getInt("ENV", 2);
    }

    public static void setEOEnv(Context context, int env) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // EO_ENV is not reset by saveDefaultSettingConfig, so a stored value survives a reset.
        edit.putInt("EO_ENV", env);
        edit.apply();
    }

    public static int getEOEnv(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getInt("EO_ENV", 2);
    }

    public static void setGwAccessMode(Context context, int mode) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key is "ACCESS_MODE" even though the methods are named GwAccessMode; search by this
        // literal when tracing readers.
        edit.putInt("ACCESS_MODE", mode);
        edit.apply();
    }

    public static int getGwAccessMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getInt("ACCESS_MODE", 0);
    }

    public static void setTcpDirect(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("TCP_DIRECT", enable);
        edit.apply();
    }

    public static boolean getTcpDirect(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Direct TCP stays off unless enabled; reset writes false as well.
        return sp.getBoolean("TCP_DIRECT", false);
    }

    public static void setEscapeEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("ESCAPE_ENABLE", enable);
        edit.apply();
    }

    public static boolean getEscapeEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Off by default and on reset.
        return sp.getBoolean("ESCAPE_ENABLE", false);
    }

    public static void setAllowBypass(Context context, boolean allowBypass) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("ALLOW_BYPASS", allowBypass);
        edit.apply();
    }

    public static boolean getT2AccEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // T2_ACC_ENABLE and T2_ACC_RULER are separate booleans; each is read and written on its
        // own, and a reset clears both.
        return sp.getBoolean("T2_ACC_ENABLE", false);
    }

    public static void setT2AccEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("T2_ACC_ENABLE", enable);
        edit.apply();
    }

    public static boolean getT2AccRuler(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getBoolean("T2_ACC_RULER", false);
    }

    public static void setT2AccRuler(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("T2_ACC_RULER", enable);
        edit.apply();
    }

    public static boolean getAllowBypass(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // ALLOW_BYPASS is false both when unset and after a reset.
        return sp.getBoolean("ALLOW_BYPASS", false);
    }

    /**
     * Key MAX_RTT_DISABLE, default 460.
     */
    public static void setMaxRttDisable(Context context, int max) {
        // The value is stored as given; nothing here relates it to MIN_SWITCH_RTT,
        // MAX_DELAY_UNTIL_FAILED or MAX_RTT_THRESHOLD, so each RTT key is kept independently.
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MAX_RTT_DISABLE", max);
        edit.apply();
    }

    public static int getMaxRttDisable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getInt("MAX_RTT_DISABLE", 460);
    }

    /**
     * Key MIN_SWITCH_RTT, default 20.
     */
    public static void setMinSwitchRtt(Context context, int min) {
        // Stored without bounds; 20 is what an unset key and a reset key both read.
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MIN_SWITCH_RTT", min);
        edit.apply();
    }

    public static int getMinSwitchRtt(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getInt("MIN_SWITCH_RTT", 20);
    }

    public static void setMaxDelayUntilFailed(Context context, int maxDelay) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MAX_DELAY_UNTIL_FAILED", maxDelay);
        edit.apply();
    }

    public static int getMaxDelayUntilFailed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 460 is the same number as MAX_RTT_DISABLE's, but the two keys are separate and
        // diverge once either is written.
        return sp.getInt("MAX_DELAY_UNTIL_FAILED", 460);
    }

    public static void setMaxRttThreshold(Context context, int maxRtt) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("MAX_RTT_THRESHOLD", maxRtt);
        edit.apply();
    }

    public static int getMaxRttThreshold(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 150 matches the reset value.
        return sp.getInt("MAX_RTT_THRESHOLD", 150);
    }

    public static void setDelayFactor(Context context, float factor) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored with putFloat, so reading delay_factor with getInt or getString would throw
        // ClassCastException.
        edit.putFloat("delay_factor", factor);
        edit.apply();
    }

    public static float getDelayFactor(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // saveDefaultSettingConfig does not write delay_factor, so once stored, a factor persists
        // through a reset; only an install that never stored it reads 0.125f.
        return sp.getFloat("delay_factor", 0.125f);
    }

    public static void setApplicationKey(Context context, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // app_key is not cleared by saveDefaultSettingConfig.
        edit.putString("app_key", appKey);
        edit.apply();
    }

    public static String getApplicationKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getString("app_key", "");
    }

    public static void setPathLimit(Context context, int pathLimit) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("path_limit", pathLimit);
        edit.apply();
    }

    public static int getPathLimit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Fallback 2 matches the reset value.
        return sp.getInt("path_limit", 2);
    }

    public static void setAppId(Context context, String appId) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // app_id is not cleared by saveDefaultSettingConfig either.
        edit.putString("app_id", appId);
        edit.apply();
    }

    public static String getAppId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getString("app_id", "");
    }

    public static void setGatewayId(Context context, String gatewayId) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // gateway_id is reset to "" by saveDefaultSettingConfig.
        edit.putString("gateway_id", gatewayId);
        edit.apply();
    }

    public static String getGatewayId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getString("gateway_id", "");
    }

    public static void setPathInfo(Context context, String pathInfo) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("path_info", pathInfo);
        edit.apply();
    }

    /**
     * Display text of two labels joined by " \n"; getPathInfoStr returns it when path_info_str is
     * unset, and a reset writes it back.
     */
    public static final String DEFAULT_PATH_INFO_STR = "Default-Direct \nDefault-EO";
    /**
     * JSON array text with two objects, lineType 0 and lineType 1, each with pathType 99; it stays
     * private, so outside code only reaches it through getPathInfo or a reset.
     */
    private static final String DEFAULT_PATH_INFO = "[{\"lineType\":0,\"pathType\":99},{\"lineType\":1,\"pathType\":99}]";
    public static String getPathInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Returned as raw text; this class never parses it, so whatever setPathInfo stored comes
        // back verbatim, valid JSON or not.
        return sp.getString("path_info", DEFAULT_PATH_INFO);
    }

    public static void setPathInfoStr(Context context, String pathInfoStr) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // path_info_str and path_info are separate keys; setting one leaves the other as it was.
        edit.putString("path_info_str", pathInfoStr);
        edit.apply();
    }

    public static String getPathInfoStr(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        return sp.getString("path_info_str", DEFAULT_PATH_INFO_STR);
    }

    public static void setAuth(Context context, int auth) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored as a plain int; no check ties it to the Constants.AuthMethod values.
        edit.putInt("auth", auth);
        edit.apply();
    }

    public static int getAuth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Defaults to device access before any auth value is stored.
        return sp.getInt("auth", Constants.AuthMethod.DEVICE_ACCESS);
    }

    public static void setDeviceName(Context context, String deviceName) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("device_name", deviceName);
        edit.apply();
    }

    public static String getDeviceName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Empty when unset and after a reset.
        return sp.getString("device_name", "");
    }

    public static void setMultiNetwork(Context context, boolean multiNetwork) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("multi_network", multiNetwork);
        edit.apply();
    }

    public static boolean getMultiNetwork(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // Off when unset and after a reset.
        return sp.getBoolean("multi_network", false);
    }

    /**
     * Resets 32 keys through the setters above. Each setter opens its own editor and calls
     * apply(), so this is 32 independent edits rather than one atomic one, and a reader on another
     * thread may see some keys reset and others not yet. QOS_MENU, EO_ENV, delay_factor, app_key
     * and app_id are not written, so their stored values survive.
     */
    public static void saveDefaultSettingConfig(Context context) {
        // Apart from ENV, every value written matches its getter's fallback, so these keys read as
        // on a fresh install afterwards.
        setMode(context,1);
        setNodeIp(context, "203.0.113.10");
        setNodePort(context, 443);
        setTestIp(context, "203.0.113.20");
        setTestPort(context, 8888);
        setAccAppPosition(context, 0);
        setLogEnable(context, false);
        setLogFrequency(context, 1);
        setMenuPosition(context, 0);
        setLogLevel(context, 0);
        setAccLinks(context, 3);
        setDatakey(context, "");
        // Writes 0 while getEnv's unset fallback is 2, so after this call getEnv returns 0.
        setEnv(context, 0);
        setGwAccessMode(context, 0);
        setTcpDirect(context, false);
        setAllowBypass(context, false);
        setEscapeEnable(context, false);
        setPriority(context, "");
        setMaxRttDisable(context, 460);
        setMinSwitchRtt(context, 20);
        setMaxDelayUntilFailed(context, 460);
        setMaxRttThreshold(context, 150);
        setT2AccRuler(context, false);
        setT2AccEnable(context, false);
        setAccApp(context, Constants.ALL_APPS);
        setPathLimit(context, 2);
        setGatewayId(context, "");
        setPathInfoStr(context,DEFAULT_PATH_INFO_STR);
        // The only place DEFAULT_PATH_INFO is written; setPathInfo itself takes any string.
        setPathInfo(context,DEFAULT_PATH_INFO);
        setAuth(context,Constants.AuthMethod.DEVICE_ACCESS);
        setDeviceName(context,"");
        // The last write; the in-memory map holds every reset value once this returns, though disk
        // flushes may still be pending.
        setMultiNetwork(context,false);
    }
}
