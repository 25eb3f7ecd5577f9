package app.network.session;

import android.content.Context;

/**
 * The QoS session id QosHelper saved, or "".
 */
public class SessionIdProvider {
    /**
     * Reads the private preferences file "qos_sp", key "session_id". Both names must match where
     * the id is saved, or this returns "".
     */
    public static String getSessionId(Context context) {
        return context.getSharedPreferences("qos_sp", Context.MODE_PRIVATE).getString("session_id", "");
    }
}
