/*
 * Hashes text as UTF-8 with SHA-256 and returns 64 lowercase hex digits. MnaService puts this body
 * hash into the text it signs.
 */
package app.qos.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignHelper {
    /** The hex SHA-256 of text. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are present on every Java platform, so this only rethrows as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
