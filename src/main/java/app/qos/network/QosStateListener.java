/*
 * The callbacks QosStatusManager fires when a session starts and when it stops.
 */
package app.qos.network;

public interface QosStateListener {
    void onStarted();

    void onStopped();
}
