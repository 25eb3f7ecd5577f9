/*
 * Sends QoS messages to the Android log at info level.
 */
package app.qos.log;

import android.util.Log;

public class QosLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
