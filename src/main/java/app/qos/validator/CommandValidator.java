/*
 * Runs a command and reports whether it exits with status 0 within five seconds.
 */
package app.qos.validator;

import java.util.concurrent.TimeUnit;

public class CommandValidator {
    /** The command runs and succeeds within five seconds. */
    public static boolean isValid(String cmd) {
        try {
            // exec splits the string on whitespace and uses no shell.
            Process process = Runtime.getRuntime().exec(cmd);
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                // A command that hangs is killed and counts as failed.
                process.destroy();
                return false;
            }
            return process.exitValue() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
