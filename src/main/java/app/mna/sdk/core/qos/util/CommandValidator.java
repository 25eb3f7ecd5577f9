/*
 * Checks a host name first by its shape and then by a DNS lookup; it passes only when both
 * succeed.
 */
package app.mna.sdk.core.qos.util;

import java.net.InetAddress;

public class CommandValidator {
    /** A well-formed host name that resolves. */
    public static boolean isValidHost(String host) {
        // The pattern needs at least one dot, so a bare label such as "localhost" fails, and each
        // label must start and end with a letter or digit.
        if (host == null || !host.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+")) {
            return false;
        }
        try {
            InetAddress.getByName(host);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
