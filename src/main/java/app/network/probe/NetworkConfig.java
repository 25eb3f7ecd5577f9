/*
 * Stores the probe's settings in the private SharedPreferences file "network_sp", with one static
 * setter and getter for each value, and each call opens the file again from the given Context.
 * Every setter writes with apply(), which updates the in-memory copy at once and saves to disk in
 * the background, so a getter called right after a setter already sees the new value. When a key
 * was never written, the getters return fixed defaults: node id -1, ping size 64, ping interval 1,
 * duration 30 and upload interval 10. NetworkMonitor.fetchNodes writes the node id and ip, and its
 * request builders read the node id and client ip.
 */
package app.network.probe;

import android.content.Context;
import android.content.SharedPreferences;

public class NetworkConfig {


    /**
     * The node id is stored under the key "note_id", and getNodeId reads that same key.
     */
    public static void setNodeId(Context context, int nodeId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("note_id", nodeId);
        editor.apply();

    }

    /**
     * This can't return null: the primitive result, -1 when nothing is stored, is boxed into an
     * Integer.
     */
    public static Integer getNodeId(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getInt("note_id", -1);
    }

    public static void setNodeIp(Context context, String nodeIp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putString("note_ip", nodeIp);
        editor.apply();
    }

    public static String getNodeIp(Context context) {
        // Returns a fixed default address until setNodeIp, called from NetworkMonitor.fetchNodes,
        // saves a node's speed-test ip.
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getString("note_ip", "119.29.29.29");
    }

    public static void setPingByte(Context context, int pingByte) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("PingByte", pingByte);
        editor.apply();
    }

    public static int getPingByte(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getInt("PingByte", 64);
    }

    /**
     * The Float is unboxed for putFloat, so passing null throws a NullPointerException before
     * anything is written.
     */
    public static void setPingInterval(Context context, Float pingInterval) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putFloat("PingInterval", pingInterval);
        editor.apply();
    }

    public static Float getPingInterval(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getFloat("PingInterval", 1f);
    }

    public static void setMeasureDuration(Context context, int measureDuration) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("MeasureDuration", measureDuration);
        editor.apply();
    }

    public static int getMeasureDuration(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getInt("MeasureDuration", 30);
    }

    public static void setUploadInterval(Context context, int uploadInterval) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("UploadInterval", uploadInterval);
        editor.apply();
    }

    public static int getUploadInterval(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getInt("UploadInterval", 10);
    }

    public static void setQosEnabled(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("QosEnabled", state);
        editor.apply();
    }

    /**
     * Nothing in NetworkMonitor calls this setter, so the stored client ip comes from other
     * callers.
     */
    public static void setClientIp(Context context, String clientIp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).edit();
        editor.putString("clientIp", clientIp);
        editor.apply();
    }

    public static String getClientIp(Context context) {
        return context.getSharedPreferences("network_sp", Context.MODE_PRIVATE).getString("clientIp", "0.0.0.0");
    }
}
