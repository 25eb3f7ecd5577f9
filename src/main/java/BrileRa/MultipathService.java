package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface MultipathService {
    /**
     * Set by initMultipathService. The boolean result is returned to the Go caller.
     */
    boolean status(long code, String meta);
}
