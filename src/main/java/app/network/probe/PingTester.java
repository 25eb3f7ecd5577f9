/*
 * Runs a continuous ping through Runtime.exec and turns its output into latency samples held in
 * memory. startTest builds the command with PingCommand, bound to the mobile interface when
 * QosConfig is enabled, then blocks reading output until the process ends or fails. Replies become
 * Data records, and gaps in icmp_seq become records with latency -1. Other threads read the newest
 * samples by age through getRecentData, while stop kills the process and clears the list.
 */
package app.network.probe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.qos.QosConfig;
import app.qos.log.QosLogger;
import app.qos.network.MultiNetworkTracker;
import app.qos.validator.CommandValidator;
import app.qos.validator.NumericChecker;

import com.android.tencent.mna.networkclient.models.Data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PingTester {

    /**
     * Samples in arrival order, oldest first; the ping thread writes them and other threads read
     * them.
     */
    public final ArrayList<Data> results = new ArrayList<>();
    /**
     * True while startTest is reading output; NetworkService checks it so it does not launch a
     * second ping.
     */
    public Boolean running = false;

    public Process pingProcess;

    public final Context context;

    /**
     * 获取最近 seconds 秒内的数据
     *
     * @param seconds 秒数
     * @return 数据
     */
    public ArrayList<Data> getRecentData(int seconds) {
        // Returns null, not an empty list, when there are no samples or the copy fails. Walks the
        // copy from the newest sample and stops at the first one not newer than now minus seconds,
        // so results come newest first. With now=1000 and seconds=10, samples at 995 and 991 are
        // kept and one at 990 ends the scan.
        ArrayList<Data> dataArrayList = null;

        try {
            // Works on a copy so the scan does not see samples that the ping thread adds or trims
            // meanwhile.
            ArrayList<Data> snapshot = (ArrayList<Data>) results.clone();
            if (snapshot != null && snapshot.size() > 0) {
                int count = snapshot.size();
                long now = System.currentTimeMillis() / 1000;
                dataArrayList = new ArrayList<>();
                for (int i = count - 1; i >= 0; i--) {
                    if (snapshot.get(i).getTimestamp() > (now - seconds)) {
                        dataArrayList.add(snapshot.get(i));
                    } else
                        break;
                }
                snapshot.clear();
            } else {
                dataArrayList = null;
            }
        } catch (Exception e) {
            Log.e("NetworkInfoTester", "getNetworkInfos: " + e.toString());
        }
        return dataArrayList;
    }

    public void clear() {
        results.clear();
    }


    public PingTester(Context context) {
        this.context = context;
    }

    public void startTest(String ipAddress, int ipType, MultiNetworkTracker.MobileInterface interfaceInfo) {
        // Blocks until the ping exits or is destroyed, which is why NetworkTask calls it on a pool
        // thread.
        int byteSize = NetworkConfig.getPingByte(context);
        float interval = NetworkConfig.getPingInterval(context);
        QosLogger.log("NetworkInfoTester", "start test network,ifacename: " + interfaceInfo + ",ipType:" + ipType + " IP:" + ipAddress);
        try {
            String cmdStr = "";
            running = true;
            // Three interface bindings are tried in turn: name then address, name only, address
            // only. Each is first validated in a single-ping form with -c 1, and the accepted form
            // is built without -c so it runs until stopped.
            if (QosConfig.isEnabled()) {
                if (CommandValidator.isValid(new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setCount(1).setInterface(interfaceInfo.getName()).setInterface(interfaceInfo.getHostAddress()).build())) {
                    cmdStr = new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setInterface(interfaceInfo.getName()).setInterface(interfaceInfo.getHostAddress()).build();
                } else if (CommandValidator.isValid(new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setCount(1).setInterface(interfaceInfo.getName()).build())) {
                    cmdStr = new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setInterface(interfaceInfo.getName()).build();

                } else if (CommandValidator.isValid(new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setCount(1).setInterface(interfaceInfo.getHostAddress()).build())) {
                    cmdStr = new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).setInterface(interfaceInfo.getHostAddress()).build();
                }
                // If no form passes, no ping runs and running is reset here.
                if (TextUtils.isEmpty(cmdStr)) {
                    running = false;
                    Log.e("NetworkInfoTester", "startTestNetwork: cmd is empty value");
                    return;
                }
            } else {
                // Without QosConfig there is no -I option, so the ping is not bound to an
                // interface.
                cmdStr = new PingCommand(ipAddress).setSize(byteSize).setInterval(interval).build();
            }
            QosLogger.log("NetworkInfoTester", "startTestNetwork: " + cmdStr);
            pingProcess = Runtime.getRuntime().exec(cmdStr);

            BufferedReader bufferedReader;
            bufferedReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
            String line;
            // lastBatchNumber starts at 0, so a first reply with icmp_seq=1 counts no loss.
            long lastBatchNumber = 0, batchNumber = 0;

            while ((line = bufferedReader.readLine()) != null) {
                // Trimming once per line holds the list near 300 entries.
                trimResults();
                // Error lines such as "Destination Host Unreachable" carry a sequence number but no
                // ttl; their sequence counts as lost once the next reply arrives.
                if (line.contains("icmp_seq=") && line.contains(" ttl=")) {
                    // For "icmp_seq=7 ttl=54 time=31.2 ms" the text between the markers is "7"; 9
                    // is the length of "icmp_seq=".
                    final String batchNumberStr =
                            line.substring(line.indexOf("icmp_seq=") + 9, line.indexOf(" ttl="));
                    if (NumericChecker.isNumeric(batchNumberStr)) {
                        batchNumber = Long.parseLong(batchNumberStr);
                        long lost = batchNumber - lastBatchNumber;
                        // If the last sequence was 4 and this one is 7, lost is 3, so sequences 5
                        // and 6 are added with latency -1 and timestamps now-2 and now-1.
                        if (lost > 1) {
                            // record each skipped sequence number as a lost packet
                            long timestamp = System.currentTimeMillis() / 1000;
                            for (long i = 1; i < lost; i++) {
                                Data data = new Data();
                                data.setSpeedType(1);
                                data.setNodeIp(ipAddress);
                                data.setNodeType(ipType);
                                data.setLatency(-1);
                                data.setBatchId(lastBatchNumber + i);
                                data.setTimestamp(timestamp - (lost - i));
                                results.add(data);
                            }
                        }
                        lastBatchNumber = batchNumber;
                    }
                }
                // Each reply line gives a sample tagged with the last parsed sequence; "time=31.2
                // ms" gives a latency of 31.2. A non-numeric value leaves the latency at the Data
                // default.
                if (line.contains("time=")) {
                    Data data = new Data();
                    final int startIndex = line.indexOf("time=");
                    final int endIndex = line.indexOf(" ms");
                    data.setTimestamp(System.currentTimeMillis() / 1000);
                    data.setSpeedType(1);
                    data.setNodeIp(ipAddress);
                    data.setNodeType(ipType);
                    data.setBatchId(batchNumber);
                    final String latencyText = line.substring(startIndex + 5, endIndex);
                    if (NumericChecker.isNumeric(latencyText)) {
                        data.setLatency(Float.parseFloat(latencyText));
                    }
                    results.add(data);
                }
            }

            bufferedReader.close();

        } catch (Exception e) {
            // The ping is not left running when its output cannot be read.
            if (pingProcess != null) {
                pingProcess.destroy();
            }
        }
        // Reached both on a normal end and after an exception, so isRunning becomes false either
        // way.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Removes only the oldest sample, one per call.
     */
    public final void trimResults() {
        if (results.size() > 300) {
            results.remove(0);
        }
    }

    /**
     * Destroying the process ends the blocked read in startTest; with the samples cleared,
     * getRecentData returns null until new replies arrive.
     */
    public void stop() {
        if (pingProcess != null) {
            pingProcess.destroy();
        }
        running = false;
        clear();
    }


    /**
     * Appends options in call order, and build appends the host. For example, new
     * PingCommand("h").setSize(56).setInterval(0.2f).build() gives "ping -s 56 -i 0.2 h".
     */
    public static class PingCommand {
        public boolean built = false;
        public final String host;
        public StringBuffer command;

        public PingCommand(String host) {
            this.host = host;
            command = new StringBuffer();
            command.append("ping");
        }

        /**
         * sets the interval (in seconds) between consequent pings
         */
        public PingCommand setInterval(float seconds) {
            command.append(" -i ");
            command.append(seconds);
            return this;
        }

        /**
         * sets the numbers of pings to send
         */
        public PingCommand setCount(int number) {
            command.append(" -c ");
            command.append(number);
            return this;
        }

        /**
         * sets the size of ping packets to send, does not include IP and ICMP headers
         */
        public PingCommand setSize(long bytes) {
            command.append(" -s ");
            command.append(bytes);
            return this;
        }

        /**
         * Each call adds its own -I option, so two calls, as in the name-then-address form, give
         * two -I options.
         */
        public PingCommand setInterface(String interfaceName) {
            command.append(" -I ");
            command.append(interfaceName);
            return this;
        }

        /**
         * returns built command string
         */
        public String build() {
            // The host is appended only on the first build; options added after that land after
            // the host.
            if (!built) {
                command.append(" ");
                command.append(host);
                built = true;
            }
            return command.toString();
        }
    }
}
