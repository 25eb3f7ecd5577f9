/*
 * Callbacks that tell a client when the probed network becomes usable or unusable.
 */
package app.network.probe;

public interface NetworkListener {
    void onNetworkAvailable();
    void onNetworkUnavailable();
}
