package app.mna.sdk.core.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The cloud API host that answers, and the QoS session id, kept for the next call.
 */
public class QosHelper {
    /** SessionIdProvider reads the session id from here. */
    private static final String PREFS = "qos_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps host as the API host when its HTTPS port answers. */
    public static void probeHost(Context context, String host) {
        // Connects to port 443 with a 3000 ms timeout. This blocks, so it must not run on the main
        // thread.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, 443), 3000);
            // The host is saved only after a successful connect. On failure the earlier host
            // stays.
            prefs(context).edit().putString("host", host).apply();
        } catch (Exception e) {
            Log.e("QosHelper", "probeHost " + host + ": " + e);
        }
    }

    /** The host probeHost kept, or "". */
    public static String getHost(Context context) {
        return prefs(context).getString("host", "");
    }

    public static void saveSessionId(Context context, String sessionId) {
        // apply returns before the value reaches disk.
        prefs(context).edit().putString("session_id", sessionId).apply();
    }
}
