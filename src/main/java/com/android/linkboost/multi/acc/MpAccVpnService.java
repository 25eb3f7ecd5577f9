/*
 * Runs acceleration inside an Android VpnService. onStartCommand moves the start onto a background
 * thread. There startAcc builds the tun interface, starts the native services, network monitoring
 * and plugins, then the multipath core, and finally the tun device, the SOCKS5 proxy and the
 * rules. The core calls back through protectFd and status, and status forwards success or failure
 * to IAccServiceCbManager. A failed step, a revoked permission or LinkBoostClient.stopAcc all end
 * in stopAcc, which is synchronized and runs only once; it tears everything down and reports the
 * session summary.
 */
package com.android.linkboost.multi.acc;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.AccProxyPlugin;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.acc.stats.NetStatsMonitor;
import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.core.MetricNative;
import com.android.linkboost.multi.models.AccessPoint;
import com.android.linkboost.multi.models.SummaryInfo;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.report.SummaryInfoController;
import com.android.linkboost.multi.util.ForegroundUtil;
import com.android.linkboost.multi.util.MpAccSp;
import com.android.linkboost.multi.util.ReflectUtil;
import com.android.linkboost.multi.util.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import BrileRa.DebugProfile;
import BrileRa.Profile;

/**
 * The VPN service acceleration runs in: it builds the tun interface, tracks the configured
 * networks, starts the multipath core with a Profile and DebugProfile made from the AccConfig and
 * the registered config, and reports the core's status to IAccServiceCbManager.
 */
public class MpAccVpnService extends VpnService implements MpNativeInterface.FdCallbackListener {
    private static final String TAG = "MpAccVpnService";
    public static final String ACTION_START = "com.android.linkboost.multi.START_ACC";
    /**
     * The default local SOCKS5 port. It is used when no proxy plugin supplies one, and
     * LinkBoostClient returns it while no service runs.
     */
    public static final int SOCKS_PORT = 1080;
    private static final String TUN_ADDRESS = "10.111.0.2";
    private static final String TUN_GATEWAY = "10.111.0.1";
    private static final int MTU = 1500;
    /**
     * Set in onCreate and cleared by stopAcc or onDestroy. LinkBoostClient treats a non-null value
     * as meaning acceleration is running.
     */
    static volatile MpAccVpnService instance;

    private final MpNativeInterface nativeInterface = new MpNativeInterface();
    private final NetStatsMonitor netStatsMonitor = new NetStatsMonitor();
    private final Gson gson = new Gson();
    /**
     * Holds the interfaces from the last successful status report. The whole list is replaced
     * rather than changed in place, so other threads see either the old list or the new one
     * through the volatile field.
     */
    private volatile ArrayList<String> ifaces = new ArrayList<>();
    private ParcelFileDescriptor tun;
    private volatile boolean connected;
    /**
     * Guarded by the synchronized stopAcc, so teardown runs once even when a failure, a revoke and
     * a client stop arrive together.
     */
    private boolean stopped;
    private String socksUser = "";
    private String socksPass = "";
    /**
     * Written on the start thread and read from LinkBoostClient, so the field is volatile.
     */
    private volatile int socksPort = SOCKS_PORT;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            // establish and the native start calls block, so they run off the main thread. Intents
            // without the start action are ignored.
            new Thread(this::startAcc, "MpAccStart").start();
        }
        // With START_NOT_STICKY, the system does not restart the service with a null intent after
        // the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        // A revoked VPN permission ends acceleration through the same fail path as a start error,
        // so it is reported and then torn down.
        fail(MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue(), "VPN permission revoked");
    }

    @Override
    public void onDestroy() {
        // Clears the field only if it still points at this object, so a newer service created
        // after a stop keeps its own reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    boolean isConnected() {
        return connected;
    }

    String getSocksUser() {
        return socksUser;
    }

    int getSocksPort() {
        return socksPort;
    }

    private void startAcc() {
        AccConfig config = LinkBoostClient.getInstance(this).getAccConfig();
        // The start time is recorded before anything can fail, so stopAcc can always compute a
        // duration, even when establish returns null.
        SummaryInfoController.getInstance(this).getSummaryInfo().setStartTime(System.currentTimeMillis());
        ForegroundUtil.startForegroundNotification(this, "mp_acc", SystemUtil.getAppLabel(this));
        tun = establish(config);
        if (tun == null) {
            fail(MpAccErrorCode.VPN_ESTABLISH_FAILED.getValue(), "no tun interface");
            return;
        }
        // The native services and the fd listener are set before the core starts, because the core
        // calls protectFd and status through that listener.
        nativeInterface.initServices();
        MpNativeInterface.setFdCallbackListener(this);
        netStatsMonitor.start(1);
        List<MpNetworkPlugin> plugins = new ArrayList<>();
        for (String className : config.getNetworkPlugins()) {
            // A plugin whose class cannot be built comes back as null and is skipped, so one bad
            // class name does not stop the others.
            MpNetworkPlugin plugin = ReflectUtil.createMpNetworkPlugin(className, this);
            if (plugin != null) {
                plugins.add(plugin);
            }
        }
        NetworkMonitor.getInstance(this).start(config.getAccLinks(), plugins);
        // a proxy plugin chooses the port it will point its media SDK at, before the core can
        // report the first path and so switch the plugin on
        AccProxyPlugin proxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        socksPort = proxyPlugin == null ? SOCKS_PORT : proxyPlugin.getSocksPort();
        // If the core fails to start, stopAcc closes the tun interface, and the tun device and
        // proxy are never started.
        if (!MpNativeInterface.startMultipathCore(profile(config), debugProfile(config))) {
            fail(MpAccErrorCode.CORE_START_FAILED.getValue(), "the multipath core did not start");
            return;
        }
        MpNativeInterface.startTunDev(tun.getFd(), MTU, TUN_GATEWAY);
        // The proxy user is the package name and the password is the core's connection id. The id
        // comes from the running core, which is why the proxy starts only after
        // startMultipathCore.
        socksUser = getPackageName();
        socksPass = MpNativeInterface.getConnectionId();
        MpNativeInterface.startSocks5Proxy("127.0.0.1:" + socksPort, socksUser, socksPass);
        MpNativeInterface.addRules(config.getRules());
    }

    /** Routes the public address ranges through the tun interface, for one app or all but this one. */
    private ParcelFileDescriptor establish(AccConfig config) {
        Builder builder = new Builder().setSession(SystemUtil.getAppLabel(this)).setMtu(MTU);
        try {
            // Uses a /32 address for the tun. The gateway is also the DNS server and the address
            // handed to startTunDev, so DNS queries enter the tun as well.
            builder.addAddress(InetAddress.getByName(TUN_ADDRESS), 32).addDnsServer(InetAddress.getByName(TUN_GATEWAY));
            // Each entry pairs a network address with its prefix length, and each one becomes a
            // route through the tun.
            for (Map.Entry<String, Integer> route : PublicIP.ipClassMap.entrySet()) {
                builder.addRoute(InetAddress.getByName(route.getKey()), route.getValue());
            }
        } catch (UnknownHostException e) {
            MpAccLog.e(TAG, "establish: " + e);
            return null;
        }
        try {
            // VpnService.Builder allows either allowed or disallowed apps, not both. In all-apps
            // mode, only this package is kept out of the tun.
            if (AccConfig.ALL_APPS.equals(config.getAccApp())) {
                builder.addDisallowedApplication(getPackageName());
            } else {
                builder.addAllowedApplication(config.getAccApp());
            }
        } catch (Exception e) {
            MpAccLog.e(TAG, "establish: app " + config.getAccApp() + ": " + e);
        }
        if (config.isAllowBypass()) {
            builder.allowBypass();
        }
        // Per VpnService, this returns null when the app lacks VPN permission; startAcc treats
        // null as VPN_ESTABLISH_FAILED.
        return builder.establish();
    }

    private Profile profile(AccConfig config) {
        Profile profile = new Profile();
        profile.setServiceMode(0);
        profile.setRemoteAddr(config.getNodeIp());
        profile.setPort(config.getNodePort());
        profile.setMode(config.getMode());
        AccessPoint accessPoint = MpAccRegister.accessPoint;
        // Without a registered access point, the token is an empty string.
        profile.setToken(accessPoint == null ? "" : accessPoint.getToken());
        // One session per set bit in the links mask: for example, accLinks 5 (binary 101) gives 2
        // sessions.
        profile.setSessionNum(Integer.bitCount(config.getAccLinks()));
        profile.setTcpDirect(config.isTcpDirect());
        profile.setAllowPrivate(true);
        profile.setMaxReconnectTimeout(MpAccRegister.connectTimeout);
        profile.setEnableMultipathHandshake(true);
        return profile;
    }

    /** The thresholds the AccConfig sets, else the registered config's, as the core's ExtendConfig. */
    private DebugProfile debugProfile(AccConfig config) {
        JsonObject ext = new JsonObject();
        ext.addProperty("MaxRttThreshold", pick(config.getMaxRttThreshold(), MpAccSp.getMaxRttThreshold()));
        ext.addProperty("MinRttFactor", MpAccSp.getMinRttFactor());
        ext.addProperty("LatestRttFactor", MpAccSp.getLatestRttFactor());
        ext.addProperty("MinWaitingWhenPathFailed", MpAccSp.getMinWaitingWhenPathFailed());
        ext.addProperty("MinSwitchRTT", pick(config.getMinSwitchRtt(), MpAccSp.getMinSwitchRtt()));
        ext.addProperty("SwitchTolerance", MpAccSp.getSwitchTolerance());
        ext.addProperty("DisableAutoSwitch", MpAccSp.isAutoSwitchDisabled());
        ext.addProperty("MinDelayUntilLost", MpAccSp.getMinDelayUntilLost());
        ext.addProperty("MaxDelayUntilFailed", pick(config.getMaxDelayUntilFailed(), MpAccSp.getMaxDelayUntilFailed()));
        ext.addProperty("TimeReorderingFraction", MpAccSp.getTimeReorderingFraction());
        ext.addProperty("MaxRttDisableAggregation",
                pick(config.getMaxRttDisableAggregation(), MpAccSp.getMaxRttDisableAggregation()));
        ext.addProperty("JitterDelay", MpAccSp.getJitterDelay());
        ext.addProperty("PathIdleTimeout", MpAccSp.getPathIdleTimeout());
        ext.addProperty("EnableSinglePathSmoothing", MpAccSp.isSinglePathSmoothingEnabled());
        // Applies the same "negative means unset" rule as pick, written out inline.
        ext.addProperty("DelayFactor", config.getDelayFactor() >= 0 ? config.getDelayFactor() : MpAccSp.getDelayFactor());
        ext.addProperty("MaxRetryTimes", MpAccSp.getMaxRetryTimes());
        ext.addProperty("OuterCwndGain", MpAccSp.getOuterCwndGain());
        ext.addProperty("IgnorePotentiallyFailed", MpAccSp.isIgnorePotentiallyFailed());
        ext.addProperty("EnableT2ACC", config.isEnableT2Acc());
        // The app ids are joined with commas, so ["a","b"] becomes "a,b" and an empty list becomes
        // an empty string.
        ext.addProperty("T2Out", String.join(",", config.getT2AccAppIds()));
        AccessPoint accessPoint = MpAccRegister.accessPoint;
        ext.addProperty("RealAddr", accessPoint == null ? "" : accessPoint.getRealAddr());
        ext.addProperty("Escape", config.isEscape());
        // Serializes the link priority with Gson into a JSON tree, so it is nested in the
        // ExtendConfig string rather than stored as text.
        ext.add("PathPriority", gson.toJsonTree(config.getLinkPriority()));
        DebugProfile debugProfile = new DebugProfile();
        debugProfile.setLatestRttSampleInterval(1000);
        debugProfile.setExtendConfig(ext.toString());
        return debugProfile;
    }

    /**
     * A negative value means "not configured": pick(-1, 300) gives 300, while pick(0, 300) gives
     * 0, so zero is a real override.
     */
    private static int pick(int configured, int saved) {
        return configured >= 0 ? configured : saved;
    }

    @Override
    public boolean protectFd(int fd) {
        // VpnService.protect keeps the core's socket out of the tun, so the core's own traffic is
        // not routed back into it.
        return protect(fd);
    }

    /**
     * The core's status: 0 with {"ifaces", "output", "server", "channels"} when accelerating over
     * at least one path, any other code with its reason when no path is left.
     */
    @Override
    public boolean status(long code, String message) {
        MpAccLog.i(TAG, "core status:" + code + " " + message);
        if (code == 0) {
            // Expects a JSON object. For example, "ifaces":["wlan0","rmnet0"] gives up = [wlan0,
            // rmnet0].
            JsonObject meta = JsonParser.parseString(message).getAsJsonObject();
            ArrayList<String> up = new ArrayList<>();
            for (JsonElement iface : meta.getAsJsonArray("ifaces")) {
                up.add(iface.getAsString());
            }
            // Stores a new list so that fail and stopAcc read the interfaces of the last complete
            // report.
            ifaces = up;
            connected = true;
            IAccServiceCbManager.notifyAccSuccess(up, meta.get("output").getAsString(),
                    meta.get("server").getAsString(), meta.get("channels").getAsInt());
            // The metric start event carries the SOCKS port. stopAcc sends the matching end event
            // only while connected is true.
            MetricNative.sendMetricAccEvent(socksPort, true);
        } else {
            connected = false;
            // Every nonzero code is reported as NO_AVAILABLE_NETWORK with the core's message.
            // Unlike fail, this leaves the service running, so the core can report a path again
            // later.
            IAccServiceCbManager.notifyAccFail(ifaces, MpAccErrorCode.NO_AVAILABLE_NETWORK.getValue(), message);
        }
        return true;
    }

    private void fail(int reason, String msg) {
        // Reports the failure before teardown, while ifaces still holds the interfaces from the
        // last report.
        IAccServiceCbManager.notifyAccFail(ifaces, reason, msg);
        stopAcc();
    }

    /** Stops the core, the proxy and the networks, reports the summary and ends the service. */
    synchronized void stopAcc() {
        if (stopped) {
            return;
        }
        stopped = true;
        // Cleared first so that LinkBoostClient already reports the service as not running while
        // teardown is still in progress.
        instance = null;
        if (connected) {
            MetricNative.sendMetricAccEvent(socksPort, false);
        }
        AccProxyPlugin proxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (proxyPlugin != null && !ifaces.isEmpty()) {
            // the core reported a path, so notifyAccSuccess switched the plugin on
            proxyPlugin.enableProxy(false);
        }
        connected = false;
        // Stops in the reverse of the start order (proxy, tun device, then core) before the fd
        // listener is cleared.
        MpNativeInterface.stopSocks5Proxy();
        MpNativeInterface.stopTunDev();
        MpNativeInterface.stopMultipathCore();
        MpNativeInterface.clearFdCallbackListener();
        NetworkMonitor.getInstance(this).stop();
        // tun is null when establish failed.
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException e) {
                MpAccLog.e(TAG, "close tun: " + e);
            }
        }
        SummaryInfo summaryInfo = SummaryInfoController.getInstance().getSummaryInfo();
        // The duration is now minus the start time: a start at 10000 ms and a stop at 70000 ms
        // give 60000.
        summaryInfo.setDuration(System.currentTimeMillis() - summaryInfo.getStartTime());
        SummaryInfoController.getInstance().reportSummaryInfo();
        // Removes the foreground notification. stopSelf then leads to onDestroy.
        stopForeground(true);
        stopSelf();
    }
}
