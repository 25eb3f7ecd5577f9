package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface StatService {
    /**
     * Set by initStatService or initOldStatService, which also take the report interval.
     */
    void report(byte[] buf);
}
