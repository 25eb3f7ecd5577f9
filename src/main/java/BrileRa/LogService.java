package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface LogService {
    /**
     * Set by initLogService. An exception thrown here goes back to Go as an error.
     */
    void writeLog(String str) throws Exception;
}
