package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import BrileRa.AndroidCacheService;
import BrileRa.AndroidNetworkService;
import BrileRa.DebugProfile;
import BrileRa.MultipathService;
import BrileRa.Profile;
import BrileRa.SpeedModeRule;
import BrileRa.StatService;

/**
 * Native-core stand-in: the acceleration side of the multipath core the BrileRa bindings reach.
 * It answers from its input: registration, activation and config from the credentials it is
 * given (the access points are the setting standin.accessPoints, default 127.0.0.1:443), the
 * core's status from the networks the SDK reports, per-path stats from the bytes its SOCKS5 proxy
 * relays and the time a TCP handshake with the node takes. It contacts loopback only.
 */
public class NativeCore {
    static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    static final Map<Long, String[]> networks = new ConcurrentHashMap<>();
    static final List<String> rules = new ArrayList<>();
    static volatile MultipathService multipathService;
    static volatile AndroidNetworkService networkService;
    static volatile AndroidNetworkService registerNetworkService;
    static volatile StatService statService;
    static volatile long statInterval = 1;
    static volatile Profile profile;
    static volatile String extendConfig;
    static volatile String connectionId;
    static volatile String lastStatus;
    static volatile boolean tcpDirect;
    static volatile boolean udpDirect;
    static volatile long tunFd = -1;
    static volatile Socks5Server socks;
    static ScheduledExecutorService timer;
    private static long sessionId;

    static synchronized void reset() {
        stopCore();
        stopSocks();
        issuedTokens.clear();
        networks.clear();
        rules.clear();
        multipathService = null;
        networkService = null;
        registerNetworkService = null;
        statService = null;
        tunFd = -1;
        sessionId = 0;
        lastRx = 0;
        lastTx = 0;
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device the credentials stand for, or null when they prove nothing. */
    private static String deviceOf(JsonObject auth) {
        if (auth.has("sign")) {
            String[] jwt = auth.get("send_sig").getAsString().split("\\.");
            if (auth.get("sign").getAsString().isEmpty() || jwt.length != 3) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            boolean expired = !claims.has("exp") || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis();
            return expired || !claims.has("deviceName") ? null
                    : auth.get("sign").getAsString() + "-" + claims.get("deviceName").getAsString();
        }
        String dataKey = auth.get("data_key").getAsString();
        return dataKey.isEmpty() ? null : "dk-" + sha256(dataKey + auth.get("data").getAsString()).substring(0, 16);
    }

    static String register(String id, long appKey, AndroidCacheService cacher, long timeout, boolean configApi) {
        JsonObject auth = JsonParser.parseString(id).getAsJsonObject();
        String device = deviceOf(auth);
        JsonObject reply = new JsonObject();
        if (device == null) {
            reply.addProperty("IsRegistered", false);
            reply.addProperty("Code", 401);
            return reply.toString();
        }
        String cached = cacher.getCache();
        String token = null;
        if (cached != null && !cached.isEmpty()) {
            JsonObject cache = JsonParser.parseString(cached).getAsJsonObject();
            if (device.equals(cache.get("device_id").getAsString())) {
                token = cache.get("token").getAsString();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            JsonObject cache = new JsonObject();
            cache.addProperty("device_id", device);
            cache.addProperty("token", token);
            cacher.setCache(cache.toString());
        }
        issuedTokens.put(token, device);
        JsonArray points = new JsonArray();
        String[] addresses = System.getProperty("standin.accessPoints", "127.0.0.1:443").split(",");
        int count = auth.get("regional_access").getAsBoolean() ? 1 : addresses.length;
        for (int i = 0; i < count; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("region", "loopback");
            point.addProperty("public_addr", addresses[i].trim());
            point.addProperty("detect_addr", addresses[i].trim());
            point.addProperty("cluster_id", auth.get("gateway_id").getAsString());
            point.addProperty("weight", 100 / count);
            point.addProperty("line_type", i);
            points.add(point);
        }
        reply.addProperty("IsRegistered", true);
        reply.addProperty("Code", 0);
        reply.addProperty("RealAddr", addresses[0].trim());
        reply.addProperty("Token", token);
        reply.addProperty("IpLibraryExpireTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        reply.add("DetectInfos", points);
        reply.add("PublicInfos", points);
        return reply.toString();
    }

    static String activateDevice(String id, long appKey) throws Exception {
        if (appKey <= 0 || id == null || id.isEmpty()) {
            throw new Exception("activation refused: app key " + appKey);
        }
        String key = sha256(appKey + ":" + id);
        JsonObject reply = new JsonObject();
        reply.addProperty("data_key", key);
        reply.addProperty("sn", "SN" + key.substring(0, 12).toUpperCase());
        reply.addProperty("vendor", "loopback");
        return reply.toString();
    }

    /** The device's config; only a token that registration issued gets one. */
    static String config(String token, long appKey) throws Exception {
        String device = issuedTokens.get(token);
        if (device == null) {
            throw new Exception("unknown device token");
        }
        JsonObject thresholds = new JsonObject();
        thresholds.addProperty("packet_loss_count", 4);
        thresholds.addProperty("max_rtt_count", 4);
        thresholds.addProperty("max_rtt", 400);
        thresholds.addProperty("escape_window_time", 60000);
        thresholds.addProperty("acc_avg_rtt_exception", 130);
        thresholds.addProperty("acc_benchmark_rtt", 66);
        thresholds.addProperty("acc_benchmark_rtt_diff", 10);
        thresholds.addProperty("stable_measure_time", 300000);
        thresholds.addProperty("max_rtt_threshold", 460);
        thresholds.addProperty("min_switch_rtt", 20);
        thresholds.addProperty("max_delay_until_failed", 460);
        thresholds.addProperty("max_rtt_disable_aggregation", 460);
        thresholds.addProperty("delay_factor", 0.125f);
        thresholds.addProperty("switch_tolerance", 1.125f);
        thresholds.addProperty("min_rtt_factor", 15f);
        thresholds.addProperty("latest_rtt_factor", 5f);
        thresholds.addProperty("time_reordering_fraction", 2.25f);
        thresholds.addProperty("outer_cwnd_gain", 1.0f);
        thresholds.addProperty("min_waiting_when_path_failed", 3);
        thresholds.addProperty("min_delay_until_lost", 150);
        thresholds.addProperty("max_retry_times", 3);
        thresholds.addProperty("path_idle_timeout", 1);
        thresholds.addProperty("delay_remind_time", 10000);
        thresholds.addProperty("jitter_diff_threshold", -20);
        JsonObject sla = new JsonObject();
        sla.add("dynamic_threshold_config", thresholds);
        sla.addProperty("abnormal_event_escape_enable", true);
        sla.addProperty("abnormal_event_report_enable", true);
        JsonObject reply = new JsonObject();
        reply.add("sla_config", sla);
        reply.addProperty("config_time", System.currentTimeMillis());
        reply.addProperty("device_id", device);
        reply.addProperty("tenant_id", "tenant-" + appKey);
        reply.addProperty("log_report_address", "");
        return reply.toString();
    }

    static synchronized void startCore(Profile p, DebugProfile debugProfile) throws Exception {
        if (!issuedTokens.containsKey(String.valueOf(p.getToken()))) {
            throw new Exception("the device is not registered");
        }
        if (p.getRemoteAddr() == null || p.getRemoteAddr().isEmpty() || p.getPort() <= 0 || p.getPort() > 65535) {
            throw new Exception("invalid node address " + p.getRemoteAddr() + ":" + p.getPort());
        }
        profile = p;
        extendConfig = debugProfile.getExtendConfig();
        tcpDirect = p.getTcpDirect();
        connectionId = UUID.randomUUID().toString();
        lastStatus = null;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "core-stats");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(NativeCore::reportStats, statInterval, statInterval, TimeUnit.SECONDS);
        reportStatus();
    }

    static synchronized void stopCore() {
        profile = null;
        connectionId = null;
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    static synchronized void stopSocks() {
        if (socks != null) {
            socks.close();
            socks = null;
        }
    }

    static synchronized void startSocks(String address, String user, String pass) throws IOException {
        stopSocks();
        socks = new Socks5Server(Socks5Server.address(address).getPort(), user, pass);
    }

    static boolean setNetworkStatus(long type, boolean up, String ip, String iface) {
        if (up) {
            networks.put(type, new String[]{ip, iface == null ? "if" + type : iface});
        } else {
            networks.remove(type);
        }
        reportStatus();
        return true;
    }

    /** Tells the SDK when the set of paths in use changes: 0 with the paths, 1 when none is left. */
    private static synchronized void reportStatus() {
        MultipathService service = multipathService;
        Profile p = profile;
        if (service == null || p == null) {
            return;
        }
        List<String> ifaces = new ArrayList<>();
        new TreeMap<>(networks).values().forEach(n -> ifaces.add(n[1]));
        String status;
        long code;
        if (ifaces.isEmpty() && lastStatus == null) {
            return; // still waiting for the first path
        } else if (ifaces.isEmpty()) {
            code = 1;
            status = "no available network";
        } else {
            code = 0;
            JsonObject meta = new JsonObject();
            JsonArray list = new JsonArray();
            ifaces.forEach(list::add);
            meta.add("ifaces", list);
            meta.addProperty("output", "tun0");
            meta.addProperty("server", p.getRemoteAddr() + ":" + p.getPort());
            meta.addProperty("channels", ifaces.size());
            status = meta.toString();
        }
        if (!status.equals(lastStatus)) {
            lastStatus = status;
            service.status(code, status);
        }
    }

    /** The time a TCP handshake with the node takes, or -1 when it times out or the node is not on loopback. */
    private static int handshakeRtt(Profile p) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            InetSocketAddress node = new InetSocketAddress(p.getRemoteAddr(), (int) p.getPort());
            if (node.isUnresolved() || !node.getAddress().isLoopbackAddress()) {
                return -1;
            }
            socket.connect(node, 1000);
        } catch (SocketTimeoutException e) {
            return -1;
        } catch (IOException e) {
            // refused: the node's host answered all the same
        }
        return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000);
    }

    private static long lastRx;
    private static long lastTx;

    /** One stats sample: the relayed bytes are counted on the first path in use. */
    private static void reportStats() {
        Profile p = profile;
        StatService stats = statService;
        if (p == null || stats == null) {
            return;
        }
        long rx = socks == null ? 0 : socks.rxBytes.get();
        long tx = socks == null ? 0 : socks.txBytes.get();
        int rtt = handshakeRtt(p);
        JsonObject samples = new JsonObject();
        int pathId = 0;
        for (Map.Entry<Long, String[]> network : new TreeMap<>(networks).entrySet()) {
            pathId++;
            JsonObject path = new JsonObject();
            path.addProperty("PathID", pathId);
            path.addProperty("RxBytes", pathId == 1 ? rx - lastRx : 0);
            path.addProperty("TxBytes", pathId == 1 ? tx - lastTx : 0);
            path.addProperty("TotalRxBytes", pathId == 1 ? rx : 0);
            path.addProperty("TotalTxBytes", pathId == 1 ? tx : 0);
            path.addProperty("RTT", Math.max(rtt, 0));
            path.addProperty("Lost", rtt < 0 ? 1f : 0f);
            path.addProperty("State", 1);
            path.addProperty("LineType", 0);
            JsonObject src = new JsonObject();
            src.addProperty("IP", network.getValue()[0]);
            path.add("Src", src);
            JsonObject dst = new JsonObject();
            dst.addProperty("IP", p.getRemoteAddr());
            path.add("Dst", dst);
            samples.add(String.valueOf(pathId), path);
        }
        lastRx = rx;
        lastTx = tx;
        JsonObject data = new JsonObject();
        data.addProperty("SessionId", ++sessionId);
        data.addProperty("TotalRxBytes", rx);
        data.addProperty("TotalTxBytes", tx);
        data.add("PathSamples", samples);
        stats.report(data.toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean addRule(SpeedModeRule rule) {
        rules.add(rule.getProto() + " " + rule.getSrcIPCIDR() + ":" + rule.getSrcPortRange() + " -> "
                + rule.getDstIPCIDR() + ":" + rule.getDstPortRange() + " mode " + rule.getMode() + " priority " + rule.getPriority());
        return true;
    }
}
