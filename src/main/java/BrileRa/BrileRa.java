/*
 * Exposes a native multipath networking core to Java as static native entry points, and adds proxy
 * classes through which the native side hands back callback objects by reference number. Loading
 * the class runs Seq.touch() and then _init() once. Other classes in the package call
 * BrileRa.touch() from their own static blocks, so this setup has finished before their native
 * methods run. The entry points cover rule management, device registration, installing log, stat,
 * network and multipath services, starting and stopping the core, tun device and SOCKS5 proxy, and
 * metric events. Each proxy keeps only an int refnum and forwards its interface calls to native
 * code.
 */
package BrileRa;

import go.Seq;

/**
 * Abstract with a private constructor, so it can never be instantiated; every member is static.
 */
public abstract class BrileRa {
    static {
        // Seq is touched first so its own static setup has already run when _init enters native
        // code.
        Seq.touch();
        _init();
    }

    private BrileRa() {
    }

    /**
     * The body is empty on purpose: calling it only forces this class to load, which runs the
     * static block above exactly once per class loader.
     */
    public static void touch() {
    }

    private static native void _init();

    /**
     * addRule and deleteRule report their outcome both as a boolean and by throwing, so callers
     * need to handle both paths.
     */
    public static native boolean addRule(SpeedModeRule rule) throws Exception;
    public static native boolean deleteRule(SpeedModeRule rule) throws Exception;
    /**
     * The byte arrays returned here and by getMpMetricSummary come from native code, which alone
     * decides their encoding.
     */
    public static native byte[] getRules() throws Exception;
    public static native byte[] getMpMetricSummary(long interval) throws Exception;
    public static native String register(String id, long port, AndroidCacheService cacher, long timeout, boolean socks5) throws Exception;
    public static native String drawinMultiRegister(String id, long port, AndroidCacheService cacher, long timeout, boolean connCheck) throws Exception;
    public static native String activateDevice(String id, long port, long timeout) throws Exception;
    public static native void gc();
    public static native void exitProcess();
    public static native void addProbeAddrs(String addrs);
    public static native void setT2AccProbeAddr(String addr);
    /**
     * The service object passed here is the same type later returned by getAndroidNetworkService;
     * clearAndroidNetwork takes no argument.
     */
    public static native void setAndroidNetwork(long fd, AndroidNetworkService service);
    public static native void clearAndroidNetwork();
    public static native AndroidNetworkService getAndroidNetworkService();
    public static native boolean getMultipathCoreInstanceStatus();
    public static native void initLogService(LogService logwriter, long level);
    public static native void initStatService(StatService statSvc, long interval);
    public static native void initOldStatService(StatService statSvc, long interval);
    public static native String getConnectionID() throws Exception;
    public static native void initMultipathService(MultipathService mpaths);
    public static native void initNetworkService(AndroidNetworkService netSvc);
    public static native void startMultipathCore(Profile p, DebugProfile dp) throws Exception;
    public static native void stopMultipathCore() throws Exception;
    public static native void startMpMetricService(AccNotifyService accnotifyService, long interval, String id);
    public static native void stopMpMetricService();
    public static native void sendMpMetricAccEvent(MetricAccEvent acc);
    public static native void sendMpMetricPhyEvent(MetricPhyEvent phy);
    public static native void bindToInterface(long connfd, long fd) throws Exception;
    public static native boolean setNetworkStatus(long networkType, boolean isMaster, String ip, String iface);
    public static native void updateUDPDirect(boolean direct) throws Exception;
    public static native void updateTCPDirect(boolean direct) throws Exception;
    public static native void startTunDev(long mtu, long udps, String addr) throws Exception;
    public static native void stopTunDev() throws Exception;
    public static native void startSocks5Proxy(String dnsAddr, String socks5Addr, String outAddr) throws Exception;
    public static native void stopSocks5Proxy() throws Exception;
    public static native void killN(long count);
    public static native String getTunIp();
    public static native void setTunIp(String ip);
    public static native String getConfig(String key, String defaultConfig, long networkType, long ruleType) throws Exception;
    public static native String getSlaConfig(String key, long emptyWhenError, long ifaceSpeed) throws Exception;
    public static native void setMetricConfig(long networkType, String config, boolean globalConfig) throws Exception;
    public static native void sendMessage(String dest, String text, String meas) throws Exception;
    public static native void gomaxprocs(long max);
    public static native String getBuildtime();
    public static native void setBuildtime(String buildtime);
    public static native String getGitVersion();
    public static native void setGitVersion(String gitVersion);
    public static native String getSdkVersion();
    public static native void setSdkVersion(String sdkVersion);

    /**
     * Modes are plain longs, not an enum: GlobalMode 0, BondingMode 1, RedundantMode 2,
     * FastSwitchingMode 3 and DirectMode 100, so callers must compare against these exact values.
     */
    public static final long BondingMode = 1;

    public static final long DirectMode = 100;

    public static final long FastSwitchingMode = 3;

    public static final long GlobalMode = 0;

    public static final long NetworkNum = 16;

    public static final long RedundantMode = 2;

    /**
     * Java view of a native AccNotifyService; its only state is the refnum, and all five notify
     * methods are native calls keyed by it.
     */
    public static final class proxyAccNotifyService implements Seq.Proxy, AccNotifyService {
        private final int refnum;

        /**
         * Raises the native reference count for this refnum and returns the number, so the object
         * can be handed back across the bridge without being released.
         */
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        /**
         * Registers this wrapper with Seq.trackGoRef as soon as it is built, tying the native
         * reference's lifetime to this Java object.
         */
        public proxyAccNotifyService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native void notifyStatus(long code, String meta);
        @Override public native void notifyDisableAcc(DisableAccEvent evt);
        @Override public native void notifyEnableAcc(EnableAccEvent evt);
        @Override public native void notifyBestProbeAddr(BestProbeAddrEvent evt);
        @Override public native void notifyMetricOutput(MetricOutput ev);
    }

    /**
     * Same refnum pattern for AndroidCacheService: getCache returns a String and setCache reports
     * success as a boolean.
     */
    public static final class proxyAndroidCacheService implements Seq.Proxy, AndroidCacheService {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        public proxyAndroidCacheService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native String getCache();
        @Override public native boolean setCache(String buf);
    }

    /**
     * Refnum wrapper for AndroidNetworkService; bindNetwork and protect take a raw fd as a long
     * and report success as a boolean.
     */
    public static final class proxyAndroidNetworkService implements Seq.Proxy, AndroidNetworkService {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        public proxyAndroidNetworkService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native boolean bindNetwork(long fd, long netid);
        @Override public native boolean protect(long fd);
    }

    /**
     * Refnum wrapper for LogService; writeLog is declared to throw, so a failure on the native
     * side surfaces as a Java exception.
     */
    public static final class proxyLogService implements Seq.Proxy, LogService {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        public proxyLogService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native void writeLog(String str) throws Exception;
    }

    /**
     * Refnum wrapper for MultipathService, whose single status call passes a numeric code with a
     * meta string.
     */
    public static final class proxyMultipathService implements Seq.Proxy, MultipathService {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        public proxyMultipathService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native boolean status(long code, String meta);
    }

    /**
     * Refnum wrapper for StatService; report hands a raw byte array to the native side.
     */
    public static final class proxyStatService implements Seq.Proxy, StatService {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        public proxyStatService(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native void report(byte[] buf);
    }

}
