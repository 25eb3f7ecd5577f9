package app.qos.util;

public class CommandValidator {
    /** The target answers one ping. */
    public static boolean isValidCommand(String target) {
        // A null target is rejected before anything runs. The options send one probe and wait one
        // second, which is well inside the runner's five-second limit.
        return target != null && app.qos.validator.CommandValidator.isValid("ping -c 1 -W 1 " + target);
    }
}
