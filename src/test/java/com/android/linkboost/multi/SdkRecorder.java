/*
 * A test double that implements the SDK's three callback interfaces and turns each callback into a
 * short string in events, plus the static reset that tests call from @Before. events is a
 * copy-on-write list because callbacks may be delivered on other threads while the test thread
 * reads it through has and with, which match by prefix. resetSdk first resets the network and
 * radio shadows and HttpsStandIn. It then finds any live acceleration and measurement through
 * reflection and stops them before it nulls the singletons. Last, it clears the callback lists and
 * the static register, measurement and log fields.
 */
package com.android.linkboost.multi;

import app.network.probe.NetworkService;
import app.qos.QosConfig;
import app.qos.network.MultiNetworkTracker;
import app.qos.network.QosStatusManager;

import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.callback.CallbackManager;
import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.callback.IMetricServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.MeasureClient;
import com.android.linkboost.multi.metric.core.MeasureTracker;
import com.android.linkboost.multi.metric.impl.MetricService;
import com.android.linkboost.multi.models.PreRegisterInfo;
import com.android.linkboost.multi.network.MpNetworkImpl;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.register.PreRegisterClient;
import com.android.logupload.LogUploader;
import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.networkclient.NetworkClient;
import com.android.tencentvpn.activity.MpAccActivity;

import java.lang.reflect.Field;

import stubs.HttpsStandIn;
import stubs.ShadowBrileRa;
import stubs.ShadowDeviceNetworks;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records what the SDK tells an app, one line per callback, and clears the SDK's process-wide
 * state between tests (Robolectric keeps static fields from one test to the next).
 */
public class SdkRecorder implements AccCallback, MeasureCallback, RegisterCallback {
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static void resetSdk() throws Exception {
        HttpsStandIn.get().reset();
        ShadowDeviceNetworks.reset();
        ShadowBrileRa.reset();
        // Read before the field is nulled: stopping through the live instance ends acceleration,
        // and nulling first would lose the only handle to it.
        LinkBoostClient client = field(LinkBoostClient.class, "instance");
        if (client != null) {
            client.stopAcc();
        }
        MeasureClient measureClient = field(MeasureClient.class, "instance");
        if (measureClient != null) {
            measureClient.stopMeasure();
        }
        // Each listed class keeps its singleton in a static field named instance. If one is
        // renamed, getDeclaredField throws NoSuchFieldException and every test's setUp fails.
        for (Class<?> type : new Class<?>[]{LinkBoostClient.class, MeasureClient.class, NetworkMonitor.class,
                MpNetworkImpl.class, MetricService.class, MpAccStatusMonitor.class}) {
            setField(type, "instance", null);
        }
        // Classes whose singleton field has a different name are cleared one at a time.
        setField(MpAccClient.class, "mpAccClient", null);
        setField(MnaClient.class, "mInstance", null);
        setField(NetworkClient.class, "mInstance", null);
        setField(NetworkService.class, "instance", null);
        setField(MultiNetworkTracker.class, "instance", null);
        // The QoS manager is cancelled, not nulled, so the same instance lives on. MnaClientTest
        // reads getInstance in a field initializer, before this method runs, and relies on that.
        QosStatusManager.getInstance().cancel();
        QosConfig.enabled = false;
        setField(PreRegisterClient.class, "nativeCoreLoaded", false);
        CallbackManager.accCallbacks.clear();
        CallbackManager.measureCallbacks.clear();
        IAccServiceCbManager.clearCallbacks();
        IMetricServiceCbManager.clearCallbacks();
        // The credentials go back to empty strings rather than null; accessPoint is the one
        // register field set to null.
        MpAccRegister.dataKey = "";
        MpAccRegister.data = "";
        MpAccRegister.sign = "";
        MpAccRegister.sendSig = "";
        MpAccRegister.gatewayId = "";
        MpAccRegister.regionalAccess = false;
        MpAccRegister.accessPoint = null;
        MpAccRegister.appKey = 0;
        MeasureTracker.started = false;
        MeasureTracker.enabled = false;
        // Only the callback is cleared. Log level and the enabled flag keep their last values, so
        // tests that change them must restore them.
        MpAccLog.setLogInfoCallback(null);
        MpAccActivity.mIsStartVpn = 0;
        setField(MpAccActivity.class, "logPlugin", null);
        LogUploader.instance = null;
        AccPluginManager.getInstance().setAccProxyPlugin(null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /**
     * Writes a static field of any visibility. A value of the wrong type makes set throw.
     */
    public static void setField(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Prefix match: has("rtt 1 ") matches any RTT for link type 1, and the trailing space stops it
     * matching "rtt 10".
     */
    public boolean has(String prefix) {
        return events.stream().anyMatch(event -> event.startsWith(prefix));
    }

    /**
     * Returns a new list of the matching events in arrival order, a snapshot that later callbacks
     * do not change.
     */
    public List<String> with(String prefix) {
        List<String> found = new ArrayList<>();
        events.stream().filter(event -> event.startsWith(prefix)).forEach(found::add);
        return found;
    }

    @Override
    public void onAccSuccess(ArrayList<String> allInfc, String outputInfc, int channelNum) {
        // ArrayList.toString gives [rmnet0, wlan0], so two interfaces read as "success [rmnet0,
        // wlan0] 2". outputInfc is not recorded.
        events.add("success " + allInfc + " " + channelNum);
    }

    @Override
    public void onAccFail(ArrayList<String> allInfc, int reason) {
        events.add("fail " + reason);
    }

    @Override
    public void onAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails) {
        StringBuilder paths = new StringBuilder();
        // Each path adds a space and then type/ifName, giving for example "data 10 20 0/rmnet0
        // 1/wlan0".
        pathDetails.forEach(path -> paths.append(" ").append(path.getType()).append("/").append(path.getIfName()));
        events.add("data " + tRx + " " + tTx + paths);
    }

    @Override
    public void onSummaryInfoUpdate(String summaryInfo) {
        events.add("summary " + summaryInfo);
    }

    @Override
    public void onNetworkStateChanged(int type, boolean isAvailable, String ipAddress) {
        // ipAddress is not recorded, only the type and availability.
        events.add("network " + type + " " + isAvailable);
    }

    @Override
    public void onRegisterSuccess(PreRegisterInfo info) {
        events.add("registered " + info.remoteAddrInfoArray.length + " " + info.realAddr);
    }

    @Override
    public void onRegisterFail(int code, String msg) {
        // Only the code is kept; msg is dropped.
        events.add("refused " + code);
    }

    @Override
    public void onStartQos(int taskId) {
        events.add("qos " + taskId);
    }

    @Override
    public void onStartMpAcc(int taskId) {
        events.add("startMpAcc " + taskId);
    }

    @Override
    public void onStopMpAcc(int reason) {
        events.add("stopMpAcc " + reason);
    }

    @Override
    public void onRttChanged(int networkType, int rtt) {
        events.add("rtt " + networkType + " " + rtt);
    }

    @Override
    public void onNoPolicy(int taskId) {
        events.add("noPolicy " + taskId);
    }

    @Override
    public void onAccException(int reason) {
        events.add("exception " + reason);
    }

    @Override
    public void onAccStateChanged(int state, int code) {
        events.add("state " + state + " " + code);
    }

    @Override
    public void onDetectServerUpdate(int taskId, String ip, int timeoutMs) {
        // taskId and timeoutMs are dropped. MeasureClientTest expects ip to hold host:port.
        events.add("server " + ip);
    }
}
