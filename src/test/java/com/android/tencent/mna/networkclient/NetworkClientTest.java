package com.android.tencent.mna.networkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.SdkRecorder;
import com.android.tencent.mna.MnaFactory;
import com.android.tencent.mna.MnaOptions;
import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.mnaclient.models.MnaConfig;
import com.android.tencent.mna.networkclient.models.Data;
import com.android.tencent.mna.networkclient.models.NetworkConfig;
import com.android.tencentvpn.Phone;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.probe.NetworkListener;
import app.network.probe.NetworkService;
import app.network.probe.QosThresholds;
import app.qos.network.MultiNetworkTracker;
import stubs.HttpsStandIn;
import stubs.ShadowDeviceNetworks;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets callbacks add entries while the test thread reads the list inside
     * Phone.await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final NetworkListener listener = new NetworkListener() {
        @Override
        public void onNetworkAvailable() {
            events.add("available");
        }

        @Override
        public void onNetworkUnavailable() {
            events.add("unavailable");
        }
    };
    /**
     * No activity is launched here; the Phone is used only for await and idleFor, whose settle
     * loop still runs the main looper and any started services.
     */
    private final Phone phone = new Phone();
    private HttpsStandIn server;
    private NetworkClient client;
    private MnaClient mnaClient;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        server = HttpsStandIn.get();
        MnaFactory factory = new MnaFactory(context, new MnaOptions("standin-id", "standin-key"));
        mnaClient = factory.makeMnaClient();
        client = factory.makeNetworkClient();
    }

    @After
    public void tearDown() {
        // Stops the listener so its probing does not carry on into the next test.
        client.destoryNetworkListener();
    }

    private static NetworkConfig config(float rtt) {
        // Loss defaults to 1, so only the RTT value varies between these calls.
        return config(rtt, 1);
    }

    private static NetworkConfig config(float rtt, float loss) {
        // Concatenating floats gives, for example, config(10, 0.2f) →
        // {"RTT":10.0,"Loss":0.2,"Jitter":1000}, with jitter always fixed at 1000.
        String threshold = "{\"RTT\":" + rtt + ",\"Loss\":" + loss + ",\"Jitter\":1000}";
        return new Gson().fromJson("{\"templateId\":\"\",\"destIp\":\"127.0.0.1\",\"expectedLowThreshold\":" + threshold
                + ",\"expectedHighThreshold\":" + threshold + "}", NetworkConfig.class);
    }

    @Test
    public void samplesAreReportedWhileQosRunsAndLosingMobileIsHeard() {
        MnaConfig qos = new MnaConfig();
        qos.setDestIP(new String[]{"127.0.0.1"});
        // QoS is created before the listener so that samples go out as reports, whose first entry
        // must name the node IP and a session id starting with "qos-".
        mnaClient.createQos(qos);
        client.createNetworkListener(listener, config(1000));
        phone.await(() -> !server.cloudApi.reports.isEmpty());
        String report = server.cloudApi.reports.get(0).toString();
        assertTrue(report.contains("\"NodeIp\":\"127.0.0.1\"") && report.contains("\"SpeedSessionId\":\"qos-"));

        // Dropping the cellular transport must both fire onNetworkUnavailable and leave the
        // tracker with no mobile interface.
        ShadowDeviceNetworks.lose(NetworkCapabilities.TRANSPORT_CELLULAR);
        phone.await(() -> events.contains("unavailable"));
        assertNull(MultiNetworkTracker.getInstance(context).findMobileInterface());
    }

    @Test
    public void samplesCrossingTheThresholdsMakeTheNetworkAvailable() {
        // A 0.001 RTT threshold is one the measured samples are expected to cross, so the listener
        // should report "available".
        client.createNetworkListener(listener, config(0.001f));
        phone.await(() -> events.contains("available"));
        // Without createQos in this test, one node request is made and nothing is reported.
        assertEquals(1, server.cloudApi.nodeRequests);
        assertTrue(server.cloudApi.reports.isEmpty());
    }

    @Test
    public void aConfigRequestThatThrowsDoesNotStopLaterStarts() throws Exception {
        // Clears the MnaClient singleton through reflection so initQosConfig throws; restoring it
        // before the later start checks that the failed call left the service able to start again.
        SdkRecorder.setField(MnaClient.class, "mInstance", null);
        assertThrows(NullPointerException.class, NetworkService.getInstance(context)::initQosConfig);
        SdkRecorder.setField(MnaClient.class, "mInstance", mnaClient);

        client.createNetworkListener(listener, config(0.001f));
        phone.await(() -> events.contains("available"));
    }

    @Test
    public void withoutAMobileInterfaceNothingIsPinged() {
        // The mobile network is lost before startGetNode; the node request is still made once, but
        // neither IP tester may be running afterwards.
        ShadowDeviceNetworks.lose(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkService service = NetworkService.getInstance(context);
        service.startGetNode();
        assertEquals(1, server.cloudApi.nodeRequests);
        assertFalse(service.ipTester.isRunning() || service.userIpTester.isRunning());
    }

    /**
     * Builds samples with only the latency set; -1 stands for a lost sample, as the loss-rate
     * check below shows.
     */
    private static ArrayList<Data> delays(float... latencies) {
        ArrayList<Data> data = new ArrayList<>();
        for (float latency : latencies) {
            Data sample = new Data();
            sample.setLatency(latency);
            data.add(sample);
        }
        return data;
    }

    @Test
    public void thresholdsAreCrossedByDelayOrLossAndModeOneNeedsAReachableTarget() {
        QosThresholds thresholds = new QosThresholds();
        thresholds.setListener(listener);
        // Thresholds are 10 for RTT and 0.2 for loss.
        thresholds.setExpectedHighThreshold(config(10, 0.2f).getExpectedHighThreshold());
        thresholds.setExpectedLowThreshold(config(10, 0.2f).getExpectedLowThreshold());

        thresholds.detect(delays(1, 2, 3), "127.0.0.1", 0);
        // These delays are above the 10 RTT threshold, but the target is under the reserved
        // .invalid domain and cannot resolve. Mode 1 therefore fires nothing, and neither does the
        // first call, within the 1.5 s idle.
        thresholds.detect(delays(30, 20, 40), "no-such-host.invalid", 1);
        phone.idleFor(1500);
        assertTrue(events.isEmpty());

        // One of two samples is -1, so loss is 0.5, above 0.2; with a reachable target in mode 1
        // this must fire "available".
        thresholds.detect(delays(1, -1), "127.0.0.1", 1);
        phone.await(() -> events.contains("available"));
        // computeLossRate counts the negative entries: 1 of 2 gives 0.5.
        assertEquals(0.5f, thresholds.computeLossRate(new ArrayList<>(List.of(1f, -1f))), 0f);
    }
}
