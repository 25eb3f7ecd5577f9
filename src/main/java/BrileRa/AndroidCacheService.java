package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface AndroidCacheService {
    /**
     * Passed to register and drawinMultiRegister so the native core can read and write the cache.
     */
    String getCache();
    boolean setCache(String buf);
}
