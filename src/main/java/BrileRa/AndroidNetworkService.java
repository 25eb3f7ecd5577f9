package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface AndroidNetworkService {
    /**
     * File descriptors and network ids are passed as long. Set through setAndroidNetwork or
     * initNetworkService.
     */
    boolean bindNetwork(long fd, long netid);
    boolean protect(long fd);
}
