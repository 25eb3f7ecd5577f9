package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import BrileRa.AccNotifyService;
import BrileRa.AndroidCacheService;
import BrileRa.AndroidNetworkService;
import BrileRa.BrileRa;
import BrileRa.DebugProfile;
import BrileRa.LogService;
import BrileRa.MetricAccEvent;
import BrileRa.MetricPhyEvent;
import BrileRa.MultipathService;
import BrileRa.Profile;
import BrileRa.SpeedModeRule;
import BrileRa.StatService;

/**
 * Native-core stand-in: the natives of the BrileRa package class the SDK calls, answered by
 * NativeCore (acceleration) and MetricCore (measurement).
 */
@Implements(BrileRa.class)
public class ShadowBrileRa {
    @Resetter
    public static void reset() {
        NativeCore.reset();
        MetricCore.reset();
    }

    @Implementation
    protected static String register(String id, long appKey, AndroidCacheService cacher, long timeout, boolean configApi) {
        return NativeCore.register(id, appKey, cacher, timeout, configApi);
    }

    @Implementation
    protected static String activateDevice(String id, long appKey, long timeout) throws Exception {
        return NativeCore.activateDevice(id, appKey);
    }

    @Implementation
    protected static String getConfig(String path, String token, long appKey, long timeout) throws Exception {
        return NativeCore.config(token, appKey);
    }

    @Implementation
    protected static String getSlaConfig(String token, long appKey, long timeout) throws Exception {
        return NativeCore.config(token, appKey);
    }

    @Implementation
    protected static void setAndroidNetwork(long type, AndroidNetworkService service) {
        NativeCore.registerNetworkService = service;
    }

    @Implementation
    protected static void clearAndroidNetwork() {
        NativeCore.registerNetworkService = null;
    }

    @Implementation
    protected static void initNetworkService(AndroidNetworkService service) {
        NativeCore.networkService = service;
    }

    @Implementation
    protected static void initMultipathService(MultipathService service) {
        NativeCore.multipathService = service;
    }

    @Implementation
    protected static void initStatService(StatService service, long interval) {
        NativeCore.statService = service;
        NativeCore.statInterval = Math.max(1, interval);
    }

    @Implementation
    protected static void initLogService(LogService service, long level) {
    }

    @Implementation
    protected static void startMultipathCore(Profile profile, DebugProfile debugProfile) throws Exception {
        NativeCore.startCore(profile, debugProfile);
    }

    @Implementation
    protected static void stopMultipathCore() {
        NativeCore.stopCore();
    }

    @Implementation
    protected static void startTunDev(long fd, long mtu, String gateway) {
        NativeCore.tunFd = fd;
    }

    @Implementation
    protected static void stopTunDev() {
        NativeCore.tunFd = -1;
    }

    @Implementation
    protected static void startSocks5Proxy(String address, String user, String password) throws Exception {
        NativeCore.startSocks(address, user, password);
    }

    @Implementation
    protected static void stopSocks5Proxy() {
        NativeCore.stopSocks();
    }

    @Implementation
    protected static boolean setNetworkStatus(long type, boolean up, String ip, String iface) {
        return NativeCore.setNetworkStatus(type, up, ip, iface);
    }

    @Implementation
    protected static void updateTCPDirect(boolean direct) throws Exception {
        requireCore();
        NativeCore.tcpDirect = direct;
    }

    @Implementation
    protected static void updateUDPDirect(boolean direct) throws Exception {
        requireCore();
        NativeCore.udpDirect = direct;
    }

    @Implementation
    protected static String getConnectionID() throws Exception {
        requireCore();
        return NativeCore.connectionId;
    }

    @Implementation
    protected static boolean addRule(SpeedModeRule rule) {
        return NativeCore.addRule(rule);
    }

    private static void requireCore() throws Exception {
        if (NativeCore.profile == null) {
            throw new Exception("the multipath core is not running");
        }
    }

    @Implementation
    protected static void setMetricConfig(long networkType, String config, boolean global) {
        MetricCore.config = config;
    }

    @Implementation
    protected static void addProbeAddrs(String addrs) {
        MetricCore.addProbeAddrs(addrs);
    }

    @Implementation
    protected static void setT2AccProbeAddr(String addr) {
        MetricCore.t2ProbeAddr = addr;
    }

    @Implementation
    protected static void startMpMetricService(AccNotifyService service, long links, String auth) {
        MetricCore.start(service, links);
    }

    @Implementation
    protected static void stopMpMetricService() {
        MetricCore.stop();
    }

    @Implementation
    protected static void sendMpMetricPhyEvent(MetricPhyEvent event) {
        MetricCore.link(event.getNetworkType(), event.getStatus(), event.getIsMaster());
    }

    @Implementation
    protected static void sendMpMetricAccEvent(MetricAccEvent event) {
        MetricCore.acceleration(event.getStatus(), event.getSocksProxyServer());
    }

    @Implementation
    protected static byte[] getMpMetricSummary(long networkType) throws Exception {
        return MetricCore.summary(networkType);
    }
}
