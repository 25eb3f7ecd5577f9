/*
 * Robolectric tests of RTT measurement through MpAccClient against a local UdpTestServer, and of
 * MeasureConfig defaults and MetricService link setup. setUp resets the SDK, opens the server and
 * registers the recorder for measure callbacks, and tearDown closes the server. config builds the
 * probe address from the server's port with a 100 ms interval. Results are checked either through
 * recorder events or directly on MetricService.getInstance.
 */
package com.android.linkboost.multi.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.SdkRecorder;
import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.metric.impl.MetricService;
import com.android.tencentvpn.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.UdpTestServer;

@RunWith(RobolectricTestRunner.class)
public class MeasureClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();
    private final SdkRecorder recorder = new SdkRecorder();
    private UdpTestServer server;
    private MpAccClient client;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        // Port 0 asks for any free port; config reads the actual port back with getPort.
        server = new UdpTestServer(0);
        client = MpAccClient.getInstance(context);
        client.registerMeasureCallback(recorder);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private MeasureConfig config() {
        return new MeasureConfig().setAddr("127.0.0.1:" + server.getPort()).setInterval(100);
    }

    @Test
    public void measuringReportsEachLinksRttUntilStopped() throws Exception {
        client.startMeasure(config());
        // Both link types must report ("rtt 1 " and "rtt 0 ", each with a trailing space so the
        // whole type matches), along with the server event for the probe address.
        phone.await(() -> recorder.has("rtt 1 ") && recorder.has("rtt 0 ")
                && recorder.has("server 127.0.0.1:" + server.getPort()));
        assertTrue(MetricService.getInstance().getSummary(1).contains("\"rx\":"));

        client.stopMeasure();
        // After stopMeasure, the summary for link 1 is null and no new rtt events arrive over 400
        // ms, four times the interval.
        assertNull(MetricService.getInstance().getSummary(1));
        int rtts = recorder.with("rtt").size();
        phone.idleFor(400);
        assertEquals(rtts, recorder.with("rtt").size());
    }

    @Test
    public void rttOverTheThresholdStartsAccelerationAndAnUnregisteredCallbackHearsNothing() throws Exception {
        SdkRecorder other = new SdkRecorder();
        client.registerMeasureCallback(other);
        client.unregisterMeasureCallback(other);
        // With an RTT threshold of 0, any measured RTT is over it. The test expects state "1 1"
        // and startMpAcc with task id 3.
        client.startMeasure(config().setMode(3).setRTT(0));
        phone.await(() -> recorder.has("state 1 1") && recorder.has("startMpAcc 3"));

        // The callback registered and then unregistered hears nothing.
        assertTrue(other.events.isEmpty());
    }

    @Test
    public void afterAMobileOnlyAccelerationTheMobileLinkDecides() throws Exception {
        // Before measuring, accConfig on the LinkBoostClient singleton is set by reflection to a
        // one-link config.
        Field accConfig = LinkBoostClient.class.getDeclaredField("accConfig");
        accConfig.setAccessible(true);
        accConfig.set(LinkBoostClient.getInstance(context), new AccConfig().setAccLinks(1));
        client.startMeasure(config().setMode(3).setRTT(0));
        phone.await(() -> recorder.has("state 1 1"));
    }

    @Test
    public void probeAddressWithoutRepliesIsAnExceptionAndNoAddressNoPolicy() throws Exception {
        // The port is read before the server closes, which leaves an address with nothing
        // answering. The test expects "exception 2" and no rtt.
        int closedPort = server.getPort();
        server.close();
        client.startMeasure(config().setAddr("127.0.0.1:" + closedPort));
        phone.await(() -> recorder.has("exception 2"));
        assertFalse(recorder.has("rtt"));
        client.stopMeasure();
        // The service stops and starts on fresh threads; a start straight after a stop could be overtaken by it.
        phone.idleFor(300);
        // A null address is expected to give "noPolicy 1".
        client.startMeasure(config().setAddr(null));
        phone.await(() -> recorder.has("noPolicy 1"));
    }

    @Test
    public void unsetThresholdsFallBackToTheModesOwn() {
        // Mode 1 defaults to RTT 100. setRTT(-1) goes back to that default, and mode 3 defaults to
        // 200. Loss 20 is checked after the switch to mode 3, because setMode changes the same
        // config.
        MeasureConfig config = new MeasureConfig().setMode(1);
        assertEquals(100, config.getRTT());
        assertEquals(70, config.setRTT(70).getRTT());
        assertEquals(100, config.setRTT(-1).getRTT());
        assertEquals(200, config.setMode(3).getRTT());
        assertEquals(20, config.getLoss());
    }

    @Test
    public void wifiIsTheActiveLinkAndExtraMetricsWaitForTheTracker() {
        MetricService service = MetricService.getInstance();
        // One link gives active id 0, and three links give 1. Metric 0 exists after setLinks(3).
        service.setLinks(1);
        assertEquals(0, service.activeId);
        service.setLinks(3);
        assertEquals(1, service.activeId);
        assertNotNull(service.getMetric(0));

        // Right after addExtraMetric, no metric exists yet for id 4.
        service.addExtraMetric(context, 4, "192.0.2.5", false);
        assertNull(service.getMetric(4));
    }
}
