/*
 * True when the trimmed text parses as a double; null yields false.
 */
package app.qos.validator;

public class NumericChecker {
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
