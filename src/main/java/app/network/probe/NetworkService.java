/*
 * Runs one shared probe service that fetches QoS configuration, watches the mobile connection,
 * pings two targets over the mobile interface, and then either reports the results or checks them
 * against thresholds. start stores the listener and config, then initQosConfig runs on an executor
 * thread; if QoS is enabled it registers the QoS-state and connectivity callbacks and calls
 * startGetNode. startGetNode fetches nodes, launches one ping per PingTester, and then starts
 * takeNetworkInfos while QoS is started, or detectNetwork while it is not. Atomic flags keep each
 * worker to a single running copy. The loops and callbacks check serviceRunning, which lets stop
 * wind everything down.
 */
package app.network.probe;

import android.content.Context;
import android.util.Log;

import app.qos.log.QosLogger;
import app.qos.network.MultiNetworkTracker;
import app.qos.network.QosStateListener;
import app.qos.network.QosStatusManager;
import app.mna.sdk.core.service.QosRequestBuilder;

import com.android.tencent.mna.common.models.ExpectedHighThreshold;
import com.android.tencent.mna.common.models.ExpectedLowThreshold;
import com.android.tencent.mna.common.models.GetQosResponse;
import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.networkclient.models.Data;
import com.android.tencent.mna.networkclient.models.GetNodeResponse;
import com.android.tencent.mna.networkclient.models.NetworkConfig;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkService {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile NetworkService instance;
    public final Context context;
    public final NetworkMonitor monitor;


    /**
     * Guard flags: each worker sets its flag with compareAndSet on entry, so a concurrent second
     * call logs and returns instead of running twice.
     */
    public final AtomicBoolean nodeRequesting = new AtomicBoolean(false);
    public final AtomicBoolean takeRunning = new AtomicBoolean(false);
    public final AtomicBoolean qosRunning = new AtomicBoolean(false);
    public final AtomicBoolean detectRunning = new AtomicBoolean(false);
    /**
     * True between start and stop; the loops and callbacks read it to decide whether to keep
     * looping or to schedule more work.
     */
    public final AtomicBoolean serviceRunning = new AtomicBoolean(false);

    /**
     * A cached pool gives the two blocking ping sessions and the report or detect loop their own
     * threads, so none of them waits behind another.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();


    public final QosStatusManager qosManager;
    /**
     * Template id from the config, sent with the QoS config request and with every node report.
     */
    public String networkKey;
    /**
     * Set by QosCallback.onStarted; takeNetworkInfos then sends one 300-second report and clears
     * it.
     */
    public boolean qosOpen = false;
    public final QosCallback qosListener;


    /**
     * Destination IP from the config; userIpTester pings it and detectNetwork passes it to
     * thresholds.detect.
     */
    public String ip;
    public final QosThresholds thresholds;
    public NetworkListener listener;
    /**
     * ipTester pings the node address from NetworkConfig.getNodeIp as type 1; userIpTester pings
     * the configured ip as type 3.
     */
    public final PingTester ipTester;
    public final PingTester userIpTester;
    /**
     * Each Runnable wraps a worker and prints any exception, so the exception does not escape to
     * the pool thread.
     */
    public final Runnable detectTask = () -> {
        try {
            detectNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    public final Runnable takeTask = () -> {
        try {
            takeNetworkInfos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    public final Runnable qosConfigTask = () -> {
        try {
            initQosConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    public final Runnable nodeTask = () -> {
        try {
            startGetNode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Lazy singleton. Only the first call's context is used, and it is reduced to the application
     * context; later calls ignore their argument.
     */
    public static NetworkService getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkService.class) {
                if (instance == null) {
                    instance = new NetworkService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds the testers, monitor and QoS callback; nothing starts until start is called.
     */
    public NetworkService(Context context) {
        this.context = context;
        this.qosManager = QosStatusManager.getInstance();
        this.thresholds = new QosThresholds();
        this.ipTester = new PingTester(context);
        this.userIpTester = new PingTester(context);
        this.monitor = new NetworkMonitor(context);
        this.qosListener = new QosCallback();
    }


    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setNetworkKey(String networkKey) {
        this.networkKey = networkKey;
    }

    public final void applyHighThreshold(ExpectedHighThreshold expectedHighThreshold) {
        thresholds.setExpectedHighThreshold(expectedHighThreshold);
    }

    public final void applyLowThreshold(ExpectedLowThreshold expectedLowThreshold) {
        thresholds.setExpectedLowThreshold(expectedLowThreshold);
    }

    public final void setServiceRunning(boolean running) {
        serviceRunning.set(running);
    }

    public void applyConfig(NetworkConfig networkConfig) {
        // A null config only logs, so ip, the thresholds and networkKey keep their earlier values,
        // or stay null on a first start.
        if (networkConfig == null) {
            Log.e("NetworkService", "networkConfig is empty value");
            return;
        }
        setIp(networkConfig.getDestIp());
        applyHighThreshold(networkConfig.getExpectedHighThreshold());
        applyLowThreshold(networkConfig.getExpectedLowThreshold());
        setNetworkKey(networkConfig.getTemplateId());
    }

    /**
     * serviceRunning is cleared first so that loops and callbacks stop scheduling work; then the
     * ping processes are killed, the QoS listener is removed and the monitor is stopped. A loop
     * already sleeping notices only when its sleep ends.
     */
    public void stop() throws TencentCloudSDKException {
        setServiceRunning(false);
        resetTests();
        unregisterQosListener();
        monitor.stop();
    }


    /**
     * The listener is stored before the config task is queued because initQosConfig hands it to
     * bindListener; the network request runs on the executor rather than on the caller's thread.
     */
    public void start(NetworkListener networkListener, NetworkConfig networkConfig) {
        this.listener = networkListener;
        setServiceRunning(true);
        applyConfig(networkConfig);
        executor.execute(qosConfigTask);
    }

    public final void initQosConfig() throws TencentCloudSDKException {
        // qosRunning is held only for the request itself, so overlapping start calls send a single
        // config request.
        if (!qosRunning.compareAndSet(false, true)) {
            Log.i("NetworkService", "mIsStartGetQosConfigInfoProgress progress:" + qosRunning.get());
            return;
        }
        GetQosResponse response;
        try {
            response = MnaClient.getSingleInstance().getQosConfig(new QosRequestBuilder(context).withNetworkKey(networkKey));
        } finally {
            // Cleared right after the request, also when it throws, so a later call may fetch
            // config again.
            qosRunning.set(false);
        }

        // With a null response or QoS disabled, no callbacks are registered, so nothing else
        // happens until start is called again.
        if (response == null) return;
        if (!response.getQosEnabled()) {
            Log.e("NetworkService", "initQosConfig:QosEnabled value is false,Please reconfigure the template");
            return;
        }
        registerQosListener();
        registerMonitor();
        bindListener(listener);

        // If QoS is already on, qosOpen is cleared so the report loop skips its 300-second opening
        // report.
        if (qosManager.isStarted()) {
            qosOpen = false;
        }
        monitor.start();

        // Without a mobile connection no nodes are fetched here; the monitor's onConnected
        // callback later queues nodeTask.
        if (!monitor.isMobileConnected()) {
            Log.e("NetworkService", "initQosConfig: The current network is not a mobile network or unavailable");
            return;
        }
        startGetNode();
    }

    /**
     * Reached from initQosConfig and, through nodeTask, from the connectivity and QoS callbacks;
     * calls that arrive while a fetch is in flight are dropped.
     */
    public final void startGetNode() {
        if (!nodeRequesting.compareAndSet(false, true)) {
            Log.i("NetworkService", "startGetNode progress:" + nodeRequesting.get());
            return;
        }
        GetNodeResponse response = monitor.fetchNodes();
        // Cleared right after the fetch, so only the fetch is exclusive; the tests and loops
        // started below guard themselves.
        nodeRequesting.set(false);
        // Any non-zero result code counts as a failed fetch.
        if (response == null || response.getResultCode() != 0) {
            Log.e("NetworkService", "NodeResponse is invalid value");
            return;
        }


        // Both pings are bound to this mobile interface; without one, any running pings are killed
        // and their samples cleared.
        MultiNetworkTracker.MobileInterface interfaceInfo = MultiNetworkTracker.getInstance(context).findMobileInterface();
        if (interfaceInfo == null) {
            Log.e("NetworkService", "mobile Interface is null");
            resetTests();
            return;
        }

        // Checked again after the network calls because stop may have run in the meantime.
        if (!serviceRunning.get()) {
            return;
        }
        // Each start is skipped while its tester is already pinging, so repeated callbacks do not
        // spawn duplicate ping processes.
        startUserIpTest(ip, interfaceInfo);
        startIpTest(app.network.probe.NetworkConfig.getNodeIp(context), interfaceInfo);


        // Only one loop is started, chosen by the current QoS state: reporting while QoS is on,
        // threshold detection while it is off.
        if (qosManager.isStarted()) {
            executor.execute(takeTask);
            return;
        }
        executor.execute(detectTask);
    }

    public void startIpTest(String ipAddress, MultiNetworkTracker.MobileInterface interfaceInfo) {
        if (ipTester.isRunning()) {
            QosLogger.log("NetworkService", "startSpeedIpNetworkTest is running");
            return;
        }

        executor.execute(new NetworkTask(ipAddress, interfaceInfo, 1));
    }

    public void startUserIpTest(String ipAddress, MultiNetworkTracker.MobileInterface interfaceInfo) {
        if (userIpTester.isRunning()) {
            QosLogger.log("NetworkService", "startUserIpNetworkTest is running");
            return;
        }
        executor.execute(new NetworkTask(ipAddress, interfaceInfo, 3));

    }

    /**
     * The listener goes to thresholds; this class itself calls only onNetworkUnavailable, from
     * onDisconnected.
     */
    public final void bindListener(NetworkListener listener) {
        thresholds.setListener(listener);
    }

    /**
     * Destroying the processes ends the blocking read loops in startTest, and the stored samples
     * are dropped.
     */
    public void resetTests() {
        ipTester.stop();
        userIpTester.stop();
    }


    public final void registerQosListener() {
        qosManager.addListener(qosListener);
    }

    public final void unregisterQosListener() {
        if (qosListener != null) {
            qosManager.removeListener(qosListener);
        }
    }

    public final void registerMonitor() {
        monitor.setListener(new NetworkMonitor.NetworkStatusListener() {
            @Override
            public void onDisconnected() {
                QosLogger.log("NetworkService", "mobileNetworkUnavailable");
                // The client is told only while the service runs, QoS is on and some connection
                // remains; the ping tests are reset in every case.
                if (listener != null && serviceRunning.get() && qosManager.isStarted()) {
                    if (monitor.isConnected()) {
                        listener.onNetworkUnavailable();
                    }
                }
                resetTests();
            }

            @Override
            public void onConnected() {
                QosLogger.log("NetworkService", "mobileNetworkAvailable");
                // A reconnect restarts the node fetch, which relaunches the pings and the loop
                // that matches the QoS state.
                if (serviceRunning.get()) {
                    executor.execute(nodeTask);
                }
            }
        });
    }

    /**
     * Runs while QoS is started, the service runs and mobile is connected. Each pass sleeps for
     * the upload interval, checks those conditions again, then reports the last 10 seconds of both
     * testers. When qosOpen is set, it first reports 300 seconds at once without sleeping. An
     * interval of 5 gives a 5000 ms sleep.
     */
    public final void takeNetworkInfos() {
        if (!takeRunning.compareAndSet(false, true)) {
            Log.i("NetworkService", "mIsStartTakeNetworkInfoProgress progress:" + takeRunning.get());
            return;
        }
        final int takeTime = app.network.probe.NetworkConfig.getUploadInterval(context);

        QosLogger.log("NetworkService", "takeNetworkInfosAndReprot time:" + takeTime + " getQosStatus:" + qosManager.isStarted() + " isMobileNetworkAvailable:" + monitor.isMobileConnected());

        while (qosManager.isStarted() && serviceRunning.get() && monitor.isMobileConnected()) {
            if (qosOpen) {
                ArrayList<Data> ipNetworkInfos = ipTester.getRecentData(300);
                ArrayList<Data> userNetworkInfos = userIpTester.getRecentData(300);
                monitor.reportNodeInfo(ipNetworkInfos, userNetworkInfos, networkKey, qosOpen);
                // Cleared so the 300-second report goes out once per QoS start; continue then
                // moves on to the regular pass.
                qosOpen = false;
                continue;
            }

            try {
                Thread.sleep((long) takeTime * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Checked again after the sleep so nothing is reported for a state that ended during
            // it; the flag is cleared before returning.
            if (!qosManager.isStarted() || !monitor.isMobileConnected() || !serviceRunning.get()) {
                takeRunning.set(false);
                return;
            }
            // getRecentData returns null when a tester has no samples, and that null is passed on
            // to reportNodeInfo unchanged.
            ArrayList<Data> ipNetworkInfos = ipTester.getRecentData(10);
            ArrayList<Data> userNetworkInfos = userIpTester.getRecentData(10);
            monitor.reportNodeInfo(ipNetworkInfos, userNetworkInfos, networkKey, qosOpen);

        }
        takeRunning.set(false);
    }


    /**
     * Counterpart of takeNetworkInfos for when QoS is off: every measure-duration seconds it
     * passes the last 30 seconds of userIpTester, with ip and the data sub-id, to
     * thresholds.detect. It ends once QoS starts, mobile drops or the service stops.
     */
    public final void detectNetwork() {
        if (!detectRunning.compareAndSet(false, true)) {
            Log.i("NetworkService", "mIsDetectNetworkInfoProgress progress:" + detectRunning.get());
            return;
        }
        final int detectTime = app.network.probe.NetworkConfig.getMeasureDuration(context);
        QosLogger.log("NetworkService", "detectNetworkStatus time:" + detectTime + " getQosStatus():" + qosManager.isStarted() + " isMobileNetworkAvailable:" + monitor.isMobileConnected());
        while (!qosManager.isStarted() && monitor.isMobileConnected() && serviceRunning.get()) {
            try {
                Thread.sleep((long) detectTime * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (qosManager.isStarted() || !monitor.isMobileConnected() || !serviceRunning.get()) {
                detectRunning.set(false);
                return;
            }
            ArrayList<Data> ipNetworkInfos = userIpTester.getRecentData(30);
            thresholds.detect(ipNetworkInfos, ip, monitor.getDataSubId());

        }
        detectRunning.set(false);
    }

    /**
     * Both QoS transitions queue a new node fetch so that the loop matching the new state is
     * launched; the old loop exits at its next condition check.
     */
    public class QosCallback implements QosStateListener {
        @Override
        public void onStopped() {
            Log.i("NetworkService", "onQosClose");
            qosOpen = false;
            // Samples gathered while QoS was on are dropped before detection starts again.
            ipTester.clear();
            userIpTester.clear();
            if (monitor.isMobileConnected() && serviceRunning.get()) {
                executor.execute(nodeTask);
            }
        }

        @Override
        public void onStarted() {
            Log.i("NetworkService", "onQosOpen");
            // qosOpen is set before the fetch is queued, so the report loop opens with a
            // 300-second report.
            qosOpen = true;
            if (serviceRunning.get() && monitor.isMobileConnected()) {
                executor.execute(nodeTask);
            }
        }
    }

    /**
     * Runs one blocking ping session on a pool thread. Type 1 drives ipTester, type 3 drives
     * userIpTester, and any other value does nothing; the type is also stored as each sample's
     * node type.
     */
    public class NetworkTask implements Runnable {

        public final String ip;
        public MultiNetworkTracker.MobileInterface interfaceInfo;

        public final int type;

        public NetworkTask(String ip, MultiNetworkTracker.MobileInterface interfaceInfo, int type) {
            this.ip = ip;
            this.interfaceInfo = interfaceInfo;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                if (type == 1)
                    ipTester.startTest(ip, type, interfaceInfo);
                if (type == 3) {
                    userIpTester.startTest(ip, type, interfaceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
