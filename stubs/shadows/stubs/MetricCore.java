package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import BrileRa.AccNotifyService;
import BrileRa.BestProbeAddrEvent;
import BrileRa.DisableAccEvent;
import BrileRa.EnableAccEvent;
import BrileRa.MetricOutput;

/**
 * Native-core stand-in: the core's metric service. Each link reported up probes the first probe
 * address over UDP every interval ("|<tag>", answered "<ip>:<port>\t|<tag>" by the test server);
 * a probe without a reply within the ping timeout is lost. From those probes it reports each RTT,
 * the best probe address, acceleration on when the master link's RTT or loss passes the config's
 * thresholds (and QoS when it is the only link), off once it recovers, and an exception when every
 * link loses every probe. Only addresses on loopback are probed; any other counts as lost.
 */
public class MetricCore {
    static volatile String config;
    static volatile String t2ProbeAddr;
    static final List<String> probeAddrs = new CopyOnWriteArrayList<>();
    static final Map<Long, Link> links = new ConcurrentHashMap<>();
    static volatile AccNotifyService service;
    static volatile boolean accelerated;
    private static ScheduledExecutorService timer;
    private static boolean accOn;
    private static boolean bestSent;
    private static boolean exceptionSent;

    /** One link's probes and what they measured. */
    static class Link {
        final long type;
        volatile boolean master;
        DatagramSocket socket;
        int seq;
        long sentAt;
        boolean answered = true;
        long sent;
        long received;
        long minRtt = Long.MAX_VALUE;
        long maxRtt;
        long sumRtt;
        long lastRtt;
        int lostInRow;

        Link(long type) {
            this.type = type;
        }
    }

    static synchronized void reset() {
        stop();
        links.values().forEach(link -> close(link));
        links.clear();
        probeAddrs.clear();
        config = null;
        t2ProbeAddr = null;
        accelerated = false;
    }

    static void addProbeAddrs(String addrs) {
        for (String addr : addrs == null ? new String[0] : addrs.split(",")) {
            if (!addr.trim().isEmpty() && !probeAddrs.contains(addr.trim())) {
                probeAddrs.add(addr.trim());
            }
        }
    }

    private static int setting(String name, int unset) {
        JsonObject json = config == null ? new JsonObject() : JsonParser.parseString(config).getAsJsonObject();
        return json.has(name) ? json.get(name).getAsInt() : unset;
    }

    static synchronized void start(AccNotifyService notifyService, long linkBits) {
        halt();
        service = notifyService;
        accOn = false;
        bestSent = false;
        exceptionSent = false;
        if (probeAddrs.isEmpty()) {
            notifyService.notifyStatus(1, "no probe address");
            return;
        }
        notifyService.notifyStatus(0, String.join(",", probeAddrs));
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "metric-probe");
            thread.setDaemon(true);
            return thread;
        });
        long interval = Math.max(100, setting("interval", 1000));
        timer.scheduleAtFixedRate(MetricCore::probe, 0, interval, TimeUnit.MILLISECONDS);
    }

    /** Ends the session: its probe addresses are forgotten. */
    static synchronized void stop() {
        halt();
        probeAddrs.clear();
    }

    private static void halt() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        service = null;
    }

    static synchronized void link(long type, boolean up, boolean master) {
        Link link = links.computeIfAbsent(type, Link::new);
        link.master = master;
        if (!up) {
            close(link);
            links.remove(type);
        }
    }

    static void acceleration(boolean open, String socksServer) {
        accelerated = open;
    }

    private static void close(Link link) {
        if (link.socket != null) {
            link.socket.close();
            link.socket = null;
        }
    }

    /** One round: count the last probe of each link as lost if unanswered, send the next. */
    private static synchronized void probe() {
        AccNotifyService notify = service;
        if (notify == null) {
            return;
        }
        InetSocketAddress target = Socks5Server.address(probeAddrs.get(0));
        boolean allLost = !links.isEmpty();
        for (Link link : links.values()) {
            if (!link.answered) {
                link.lostInRow++;
            }
            allLost &= link.lostInRow >= 3;
            try {
                if (link.socket == null) {
                    link.socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                    Link owner = link;
                    Thread reader = new Thread(() -> receive(owner), "metric-reply-" + link.type);
                    reader.setDaemon(true);
                    reader.start();
                }
                link.seq++;
                link.sent++;
                link.answered = false;
                link.sentAt = System.nanoTime();
                if (!target.isUnresolved() && target.getAddress().isLoopbackAddress()) {
                    byte[] data = ("|" + link.type + "-" + link.seq).getBytes(StandardCharsets.UTF_8);
                    link.socket.send(new DatagramPacket(data, data.length, target));
                }
            } catch (IOException e) {
                // counted as lost at the next round
            }
        }
        if (allLost && !exceptionSent) {
            exceptionSent = true;
            notify.notifyStatus(2, "no reply from " + probeAddrs.get(0));
        }
    }

    private static void receive(Link link) {
        byte[] buffer = new byte[512];
        DatagramSocket socket = link.socket;
        while (socket != null && !socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                answered(link, reply, socket.getLocalSocketAddress().toString());
            } catch (IOException e) {
                return;
            }
        }
    }

    private static synchronized void answered(Link link, String reply, String local) {
        int bar = reply.indexOf('|');
        if (bar < 0 || !reply.substring(bar + 1).trim().equals(link.type + "-" + link.seq) || link.answered) {
            return;
        }
        long rtt = Math.max(1, (System.nanoTime() - link.sentAt) / 1_000_000);
        if (rtt > setting("ping_timeout", 1000)) {
            return;
        }
        link.answered = true;
        link.lostInRow = 0;
        link.received++;
        link.lastRtt = rtt;
        link.sumRtt += rtt;
        link.minRtt = Math.min(link.minRtt, rtt);
        link.maxRtt = Math.max(link.maxRtt, rtt);
        AccNotifyService notify = service;
        if (notify == null) {
            return;
        }
        MetricOutput output = new MetricOutput();
        output.setIfType(link.type);
        output.setRtt(rtt);
        output.setLocalAddr(local);
        output.setPublicAddr(reply.substring(0, Math.max(0, reply.indexOf('\t'))));
        output.setRemoteAddr(probeAddrs.get(0));
        output.setTimestamp(System.currentTimeMillis());
        notify.notifyMetricOutput(output);
        if (!bestSent) {
            bestSent = true;
            BestProbeAddrEvent best = new BestProbeAddrEvent();
            best.setProbeAddr(probeAddrs.get(0));
            best.setMetricObject("{\"type\":" + link.type + ",\"rtt\":" + rtt + "}");
            notify.notifyBestProbeAddr(best);
        }
        if (link.master) {
            policy(notify, link);
        }
    }

    /** Acceleration on when the master link passes the RTT or loss threshold, off when below both. */
    private static void policy(AccNotifyService notify, Link master) {
        int lossPercent = (int) (100 * (master.sent - master.received) / Math.max(1, master.sent));
        boolean degraded = master.lastRtt > setting("rtt", Integer.MAX_VALUE) || lossPercent > setting("loss", 100);
        String reason = "rtt " + master.lastRtt + " ms, loss " + lossPercent + "% on link " + master.type;
        if (degraded && !accOn) {
            accOn = true;
            EnableAccEvent event = new EnableAccEvent();
            event.setAccMode(setting("mode", 2));
            event.setCode(master.lastRtt > setting("rtt", Integer.MAX_VALUE) ? 1 : 2);
            event.setReason(reason);
            notify.notifyEnableAcc(event);
            if (links.size() == 1) {
                notify.notifyStatus(3, String.valueOf(master.type));
            }
        } else if (!degraded && accOn) {
            accOn = false;
            DisableAccEvent event = new DisableAccEvent();
            event.setAccMode(setting("mode", 2));
            event.setCode(0);
            event.setReason("recovered: " + reason);
            notify.notifyDisableAcc(event);
        }
    }

    static synchronized byte[] summary(long type) throws Exception {
        Link link = links.get(type);
        if (link == null) {
            throw new Exception("no metric for link " + type);
        }
        JsonObject json = new JsonObject();
        json.addProperty("tx", link.sent);
        json.addProperty("rx", link.received);
        json.addProperty("loss_rate", link.sent == 0 ? 0 : (double) (link.sent - link.received) / link.sent);
        json.addProperty("min_rtt", link.received == 0 ? 0 : link.minRtt);
        json.addProperty("max_rtt", link.maxRtt);
        json.addProperty("avg_rtt", link.received == 0 ? 0 : link.sumRtt / link.received);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
