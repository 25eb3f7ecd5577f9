/*
 * Bridges Java code to the native multipath core in the BrileRa package. Most static methods
 * forward one call to BrileRa and log it, and many turn its exceptions into a false, empty or null
 * result. Through initServices an instance registers itself as the core's network and multipath
 * service. The core then calls back bindNetwork to attach sockets to Android networks, and protect
 * and status, which both go to the shared static FdCallbackListener. The static listeners are
 * shared by every instance, and setNetworkStatus passes each network change to the core, then to
 * service callbacks, then to the state listener.
 */
package com.android.linkboost.multi.acc;

import BrileRa.AndroidCacheService;
import BrileRa.AndroidNetworkService;
import BrileRa.DebugProfile;
import BrileRa.LogService;
import BrileRa.BrileRa;
import BrileRa.MultipathService;
import BrileRa.Profile;
import BrileRa.SpeedModeRule;
import BrileRa.StatService;

import android.content.Context;
import android.net.Network;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.AccRule;
import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.network.BasicNetwork;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.network.impl.HarmonyMobileNetwork;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.report.ReportCode;
import com.android.linkboost.multi.util.FileUtil;
import com.android.linkboost.multi.vendor.HarmonyApi;
import com.android.linkboost.multi.vendor.TrafficStatsHelper;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MpNativeInterface implements AndroidNetworkService, MultipathService {
    /**
     * Shared cached pool; in this class only sendMessageWithRetry submits to it, so each retry
     * loop runs off the caller's thread.
     */
    public static final Executor executor = Executors.newCachedThreadPool();

    /**
     * Traffic stats tag that bindNetwork applies to each socket; zero or a negative value leaves
     * sockets untagged.
     */
    public int trafficTag;
    /**
     * Read by protect, status and bindNetwork, each of which treats null as "no listener" rather
     * than failing.
     */
    public static FdCallbackListener fdCallbackListener;

    /**
     * Notified last by setNetworkStatus, after the core and the service callbacks.
     */
    public static NetworkStateChangeListener stateChangeListener;

    public static void initStatService(StatService service, int times) {
        MpAccLog.i("MpNativeInterface", "statService:" + service + " time:" + times);
        BrileRa.initStatService(service, times);
    }

    public static void initLogService(LogService service, int times) {
        BrileRa.initLogService(service, times);
    }

    /**
     * Exceptions from the core are logged and dropped, so the caller gets no sign of whether the
     * core stopped.
     */
    public static void stopMultipathCore() {
        MpAccLog.d("MpNativeInterface", "stopMultipathCore ");
        try {
            BrileRa.stopMultipathCore();
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "stopMultipathCore: " + e);
            e.printStackTrace();
        }
    }

    public static void stopSocks5Proxy() {
        try {
            BrileRa.stopSocks5Proxy();
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "stopSocks5Proxy:" + e.getMessage());
        }
    }

    public static void stopTunDev() {
        MpAccLog.d("MpNativeInterface", "stopTunDev ");
        try {
            BrileRa.stopTunDev();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once this runs, protect and status return false, and bindNetwork for type -1 or 99 goes
     * straight to the primary network.
     */
    public static void clearFdCallbackListener() {
        fdCallbackListener = null;
    }

    public void setTrafficTag(int tag) {
        trafficTag = tag;
    }

    /**
     * Called by the core for each socket: type -1 or 99 means the current network, and any other
     * type selects a network known to NetworkMonitor. It returns false when no usable network is
     * found or any step throws; a thrown exception is also reported as a bind-exception event.
     */
    @Override
    public boolean bindNetwork(long fd, long type) {
        try {
            MpAccLog.d("MpNativeInterface", "bindNetwork type:" + type + " fd:" + fd);
            // Tagging comes before every binding path, including the early returns below, so every
            // socket passed in is tagged while trafficTag is positive.
            if (trafficTag > 0) {
                // 流量归因
                boolean ret = TrafficStatsHelper.setThreadTag(trafficTag);
                MpAccLog.i("MpNativeInterface", "set traffic attribution:"
                        + trafficTag + " ret:" + ret);
                // 将fd打上traffic tag进行归因
                TrafficStatsHelper.tagSocket((int) fd);
            }
            Network network;
            // A successful protectFd is taken as enough and no explicit bind is done; if it fails
            // or no listener is set, the socket is bound to the primary network instead.
            if (type == -1 || type == 99) {
                // 绑定到当前网络
                if (fdCallbackListener != null) {
                    boolean success = fdCallbackListener.protectFd((int) fd);
                    if (success) {
                        return true;
                    }
                }
                network = NetworkMonitor.getInstance().getPrimaryNetwork();
            } else {
                BasicNetwork basicNetwork = NetworkMonitor.getInstance().getBasicNetwork((int) type);
                // Harmony mobile networks are bound by interface name through the vendor API, and
                // its result is returned as-is, skipping the protectFd step below.
                if (basicNetwork instanceof HarmonyMobileNetwork) {
                    return HarmonyApi.getInstance().bindSocket(basicNetwork.getInterfaceName(), (int) fd);
                }
                // If no network of this type exists, getBasicNetwork can return null. The
                // resulting NullPointerException is caught below and reported as false.
                network = basicNetwork.getNetwork();
            }
            if (network == null) {
                MpAccLog.e("MpNativeInterface", "bindNetwork: network is null");
                return false;
            }
            // 绑定: fromFd duplicates the descriptor, and the copy is closed once the socket is bound
            try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.fromFd((int) fd)) {
                network.bindSocket(parcelFileDescriptor.getFileDescriptor());
            }
            // After an explicit bind the descriptor is also protected; for type -1 or 99 this is a
            // second attempt after a failed one. Its result does not change the return value.
            if (fdCallbackListener != null) {
                fdCallbackListener.protectFd((int) fd);
            }
            return true;
        } catch (Exception e) {
            IAccServiceCbManager.notifyEventInfo(ReportCode.EVENT_BIND_NETWORK_EXCEPTION.getCode(),
                    "[bindNetwork]"+e.getMessage());
            MpAccLog.e("MpNativeInterface", "bindNetwork: " + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registers this instance in both roles, so the trafficTag set on this instance is the one
     * bindNetwork uses.
     */
    public void initServices() {
        BrileRa.initNetworkService(this);
        BrileRa.initMultipathService(this);
    }

    /**
     * protectFd backs protect and the current-network path of bindNetwork; status receives each
     * message the core passes through status.
     */
    public interface FdCallbackListener {
        boolean protectFd(int fd);

        boolean status(long fd, String message);
    }

    /**
     * A rule the core refuses ends the loop: the remaining rules are dropped, and rules before the
     * failing one stay added.
     */
    public static void addRules(ArrayList<AccRule> rules) {
        try {
            int length = rules.size();
            // A null list throws at size() and is caught below, so nothing is added. Each AccRule
            // is copied field by field into a new SpeedModeRule, because BrileRa.addRule takes
            // that type.
            for (int i = 0; i < length; ++i) {
                AccRule accRule = rules.get(i);
                SpeedModeRule speedModeRule = new SpeedModeRule();
                speedModeRule.setSrcIPCIDR(accRule.getSrcIPCIDR());
                speedModeRule.setDstIPCIDR(accRule.getDstIPCIDR());
                speedModeRule.setSrcPortRange(accRule.getSrcPortRange());
                speedModeRule.setDstPortRange(accRule.getDstPortRange());
                speedModeRule.setProto(accRule.getProto());
                speedModeRule.setMode(accRule.getMode());
                speedModeRule.setPriority(accRule.getPriority());
                BrileRa.addRule(speedModeRule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean protect(long fd) {
        // Without a listener the core is told that protection failed.
        if (fdCallbackListener != null) {
            return fdCallbackListener.protectFd((int) fd);
        }

        return false;
    }

    @Override
    public boolean status(long fd, String message) {
        if (fdCallbackListener != null) {
            return fdCallbackListener.status(fd, message);
        }

        return false;
    }

    /**
     * The core learns of the change first, then the registered service callbacks, then the local
     * listener; only the core receives ipType.
     */
    public static void setNetworkStatus(int netType, boolean connected, String ip, String ipType) {
        MpAccLog.d("MpNativeInterface", "setNetworkStatus type:" + netType +
                ",enable:" + connected + " ip:" + ip);
        BrileRa.setNetworkStatus(netType, connected, ip, ipType);
        IAccServiceCbManager.notifyNetworkStateChanged(netType, connected, ip);
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(netType, connected);
        }
    }

    public static void exitProcess() {
        BrileRa.exitProcess();
    }

    /**
     * Returns true only when the core call completes without throwing.
     */
    public static boolean updateUdpDirect(boolean udpDirect) {
        MpAccLog.i("MpNativeInterface", "updateUDPDirect:" + udpDirect);
        try {
            BrileRa.updateUDPDirect(udpDirect);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Errors are printed and turned into an empty string rather than thrown.
     */
    public static String getConnectionId() {
        try {
            return BrileRa.getConnectionID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null, not an empty string as getConnectionId does, when activation throws.
     */
    public static String activateDevice(String deviceId, long timeout) {
        try {
            MpAccLog.i("MpNativeInterface", "activateDevice:" + deviceId);
            return BrileRa.activateDevice(deviceId, MpAccRegister.appKey, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at once while the send runs on executor. Each attempt, the first included, waits 500
     * ms. The counter rises on each failure, and another try follows while it is at most 3, so a
     * message is tried at most four times with about two seconds of waiting. A last failure is
     * only logged.
     */
    public static void sendMessageWithRetry(String data, String target) {
        executor.execute(() -> {
            int retryCount = 0;
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    BrileRa.sendMessage("", target, data);
                    break;
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "sendMessage:" + e.getMessage());
                    retryCount++;
                    if (retryCount <= 3) {
                        MpAccLog.i("MpNativeInterface", "retry sendMessage");
                        continue;
                    } else {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Replaces any previous listener; only one is kept, and clearFdCallbackListener removes it.
     */
    public static void setFdCallbackListener(FdCallbackListener listener) {
        fdCallbackListener = listener;
    }

    /**
     * Unlike most methods here, this lets exceptions from the core reach the caller. The
     * useConfigApi flag chooses between the config endpoint at RegisterUrl.configPath and the SLA
     * config call, which takes no path.
     */
    public static String getConfig(String deviceId, long timeout) throws Exception {
        String path;
        if (MpAccRegister.useConfigApi) {
            path = RegisterUrl.configPath;
            return BrileRa.getConfig(path, deviceId, MpAccRegister.appKey, timeout);
        } else {
            return BrileRa.getSlaConfig( deviceId, MpAccRegister.appKey, timeout);
        }
    }

    public interface NetworkStateChangeListener {
        void onStateChanged(int type, boolean enable);
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    public static void setStateChangeListener(NetworkStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * profile is read to build the log line before the try, so a null profile throws to the caller
     * instead of returning false.
     */
    public static boolean startMultipathCore(Profile profile, DebugProfile debugProfile) {
        String profileString = "Profile{" +
                "RemoteAddr:" + profile.getRemoteAddr() +
                ",Port:" + profile.getPort() +
                ",Mode:" + profile.getMode() +
                ",AllowPrivate:" + profile.getAllowPrivate() +
                ",SessionNum:" + profile.getSessionNum() +
                ",UdpDirect:" + profile.getUdpDirect() +
                ",TcpDirect:" + profile.getTcpDirect() +
                ",CongestionMode:" + profile.getCongestionMode() +
                ",ServiceMode:" + profile.getServiceMode() +
                "}";
        MpAccLog.i("MpNativeInterface", "startMultipathCore: " + profileString +
                " debugProfile:" + debugProfile);
        try {
            BrileRa.startMultipathCore(profile, debugProfile);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "startMultipathCore: " + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Failures are only logged; no return value tells the caller whether the tun device started.
     */
    public static void startTunDev(int fd, int mtu, String gw) {
        MpAccLog.i("MpNativeInterface", "startTunDev: " + fd);
        try {
            BrileRa.startTunDev(fd, mtu, gw);
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "startTunDev: " + e);
            e.printStackTrace();
        }
    }

    public static boolean updateTcpDirect(boolean tcpDirect) {
        MpAccLog.i("MpNativeInterface", "updateTCPDirect:" + tcpDirect);
        try {
            BrileRa.updateTCPDirect(tcpDirect);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cache service lets the core store its data in MpAccFile.txt through FileUtil and read it
     * back. A failed read is reported as an event and yields an empty string, and a failed write
     * returns false. Exceptions from register itself go to the caller.
     */
    public static String registerDevice(Context context, String userId, long timeout, boolean enableConfig) throws Exception {
        AndroidCacheService service = new AndroidCacheService() {
            @Override
            public boolean setCache(String data) {
                try {
                    FileUtil.writeFile(context, "MpAccFile.txt", data);
                    return true;
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "setCache: " + e.getMessage());
                    return false;
                }
            }

            @Override
            public String getCache() {
                try {
                    return FileUtil.readFile(context, "MpAccFile.txt");
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "getCache: " + e);
                    IAccServiceCbManager.notifyEventInfo(ReportCode.EVENT_GET_CACHE_FILE_EXCEPTION.getCode(),
                            "[getCache]" + e.getMessage());
                }

                return "";
            }
        };
        return BrileRa.register(userId, MpAccRegister.appKey, service, timeout, enableConfig);
    }

    public static void setAndroidNetwork(int num) {
        MpAccLog.i("MpNativeInterface", "setAndroidNetwork:" + num);
        // This second network service, logged as RegisterBind, looks up every type in
        // NetworkMonitor. It has no current-network path, no traffic tagging and no listener, and
        // its protect always reports success.
        BrileRa.setAndroidNetwork(num, new AndroidNetworkService() {
            @Override
            public boolean bindNetwork(long fd, long type) {
                MpAccLog.d("MpNativeInterface", "[RegisterBind] type:" + type + " fd:" + fd);
                BasicNetwork basicNetwork = NetworkMonitor.getInstance().getBasicNetwork((int) type);
                if (basicNetwork instanceof HarmonyMobileNetwork) {
                    return HarmonyApi.getInstance().bindSocket(basicNetwork.getInterfaceName(), (int) fd);
                }
                // No network of this type is the same as one without a Network: nothing to bind to.
                Network network = basicNetwork == null ? null : basicNetwork.getNetwork();
                if (network == null) {
                    MpAccLog.e("MpNativeInterface", "bindNetwork: network is null");
                    return false;
                }

                // The copy made by fromFd is closed when the block ends, and a bind failure
                // returns false instead of reaching the core.
                try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.fromFd((int) fd)) {
                    network.bindSocket(parcelFileDescriptor.getFileDescriptor());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean protect(long fd) {
                return true;
            }
        });
    }

    public static void clearAndroidNetwork() {
        BrileRa.clearAndroidNetwork();
    }

    public static void startSocks5Proxy(String address, String user, String password) {
        try {
            // Only the address is logged, not the credentials.
            MpAccLog.i("MpNativeInterface", "startSocks5Proxy:" + address);
            BrileRa.startSocks5Proxy(address, user, password);
        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e("MpNativeInterface", "startSocks5Proxy:" + e.getMessage());
        }
    }

    /**
     * configPath is public and mutable; getConfig reads it on each call, so a change applies to
     * the next config request.
     */
    public static class RegisterUrl{
        public static String configPath = "/mp/getConfigForApp";
    }
}
