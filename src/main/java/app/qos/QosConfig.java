package app.qos;

/**
 * Whether QoS may use the mobile network while another network is the default (multi-network
 * support, MnaFactory.setSupportMultiNetwork).
 */
public class QosConfig {
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
