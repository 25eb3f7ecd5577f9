/*
 * Robolectric tests of MpAccClient's public API that drive registration, acceleration, direct
 * routes and network loss, then compare the one-line events SdkRecorder writes for each callback.
 * Before each test, setUp wipes the SDK's static state, sets the access-point system property to
 * two loopback addresses, and registers the recorder for acceleration callbacks. The same recorder
 * is also passed to register, so one list holds both kinds of event. The helpers chain: register
 * sets a data key and registers, and accelerate registers, starts acceleration and waits for
 * success on rmnet0 and wlan0. Assertions compare exact strings, so they depend on SdkRecorder's
 * formats.
 */
package com.android.linkboost.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.NetworkCapabilities;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.util.MpAccSp;
import com.android.tencentvpn.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ShadowDeviceNetworks;

@RunWith(RobolectricTestRunner.class)
public class MpAccClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();
    private final SdkRecorder recorder = new SdkRecorder();
    private MpAccClient client;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        System.setProperty("standin.accessPoints", "127.0.0.1:443,127.0.0.1:8443");
        client = MpAccClient.getInstance(context);
        // From here on the recorder gets acceleration callbacks, and register passes it again as
        // the registration callback.
        client.registerAccCallback(recorder);
    }

    private void register() {
        MpAccClient.setDataKey("key-1", "device-1");
        client.register(true, 1, recorder);
        // Nothing waits before this check, so a successful register is expected to have called
        // back by the time it returns.
        assertTrue(recorder.has("registered"));
    }

    private void accelerate() throws Exception {
        register();
        // Three links are asked for. The awaited event lists rmnet0 and wlan0 with channel count
        // 2, in the format built by SdkRecorder.onAccSuccess.
        client.startAcc(new AccConfig().setNode("127.0.0.1", 443).setAccLinks(3));
        phone.await(() -> recorder.has("success [rmnet0, wlan0] 2"));
    }

    @Test
    public void staticSettersReachRegistrationAndTheLog() {
        // A copy-on-write list, so that adds from the log callback on any thread do not clash with
        // the later stream read.
        List<String> lines = new CopyOnWriteArrayList<>();
        MpAccClient.setLogInfoCallback((tag, info) -> lines.add(info));
        // Raised to ERROR for this test only. The final statement sets DEBUG again, because the
        // level is static state that resetSdk does not touch.
        MpAccClient.setLogLevel(MpAccLog.ERROR, true);
        MpAccClient.setGatewayId("gw-7");
        MpAccClient.setRegionalAccess(true);
        MpAccClient.setConnectTimeout(5000);
        MpAccClient.setDataKey("key-1", "device-1");
        // Mode 2 is read back later from MpAccSp.getAccMode, which shows the second argument is
        // persisted.
        client.register(true, 2, recorder);

        // Exactly one event is expected. The count 1 is the length of remoteAddrInfoArray, against
        // 2 after activateDevice.
        assertEquals(List.of("registered 1 127.0.0.1:443"), recorder.events);
        assertTrue(MpAccRegister.metricParam.contains("\"gateway_id\":\"gw-7\""));
        assertEquals(5000, MpAccRegister.connectTimeout);
        assertEquals(2, MpAccSp.getAccMode());
        // The stored device id is expected to start with dk-, not to equal the device-1 passed to
        // setDataKey.
        assertTrue(MpAccSp.getDeviceId().startsWith("dk-"));
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("registered")));
        MpAccClient.setLogLevel(MpAccLog.DEBUG, true);
    }

    @Test
    public void registrationWithoutValidCredentialsIsRefused() {
        // Passing false is refused with code 401. The refusal is awaited, so it may arrive on
        // another thread.
        client.register(false, 1, recorder);
        phone.await(() -> recorder.has("refused"));
        // A sign that is not a signed token is also refused with 401, even with true as the first
        // argument.
        MpAccClient.setSign("app-1", "not-a-signed-token");
        client.register(true, 1, recorder);

        assertEquals(List.of("refused 401", "refused 401"), recorder.events);
    }

    @Test
    public void activatedDeviceRegistersWithItsStoredDataKey() {
        // Activation stores a 64-character data key and an SN-prefixed serial. After it, register
        // succeeds without setDataKey and reports two remote addresses.
        client.activateDevice("1234", "device-secret");
        client.register(true, 1, recorder);

        assertEquals(List.of("registered 2 127.0.0.1:443"), recorder.events);
        assertEquals(64, MpAccSp.getDataKey().length());
        assertTrue(MpAccSp.getSn().startsWith("SN"));
    }

    @Test
    public void accelerationReportsPathsAndStopsWithASummary() throws Exception {
        accelerate();
        phone.await(() -> recorder.has("data"));
        // The first data event lists each path as type/ifName: type 0 on rmnet0 and type 1 on
        // wlan0.
        assertTrue(recorder.with("data").get(0).endsWith(" 0/rmnet0 1/wlan0"));

        // stopAcc returns true while acceleration runs and false on a second call, made after the
        // summary has arrived.
        assertTrue(client.stopAcc());
        phone.await(() -> recorder.has("summary"));
        assertFalse(client.stopAcc());
    }

    @Test
    public void coreThatDoesNotStartFailsAccelerationAndIsSummarised() throws Exception {
        register();
        // Port 0 for the node is expected to make the core start fail with CORE_START_FAILED,
        // followed by a summary that carries a fail_reason.
        client.startAcc(new AccConfig().setNode("127.0.0.1", 0));
        phone.await(() -> recorder.has("summary")
                && recorder.has("fail " + MpAccErrorCode.CORE_START_FAILED.getValue()));
        assertTrue(recorder.with("summary").get(0).contains("\"fail_reason\":1003"));
        // After that failure nothing is running, so stopAcc returns false.
        assertFalse(client.stopAcc());
    }

    @Test
    public void losingNetworksLeavesOnePathThenFails() throws Exception {
        accelerate();
        // Losing Wi-Fi leaves one channel on rmnet0 and sends a network event for type 1 with
        // available false. Losing cellular as well ends in NO_AVAILABLE_NETWORK.
        ShadowDeviceNetworks.lose(NetworkCapabilities.TRANSPORT_WIFI);
        phone.await(() -> recorder.has("success [rmnet0] 1") && recorder.has("network 1 false"));

        ShadowDeviceNetworks.lose(NetworkCapabilities.TRANSPORT_CELLULAR);
        phone.await(() -> recorder.has("fail " + MpAccErrorCode.NO_AVAILABLE_NETWORK.getValue()));
    }

    @Test
    public void directRoutesAndNetworksChangeOnlyWhileAccelerating() throws Exception {
        // Before acceleration, a direct-route update is refused.
        assertFalse(client.updateTCPDirect(true, 4, 443));
        accelerate();
        assertTrue(client.updateTCPDirect(true, 4, 443));
        assertTrue(client.updateUDPDirect(true, 4, 53));

        // Releasing type 1 drops wlan0. Requesting it back brings a second two-path success event,
        // which is why the wait is for a count of 2.
        client.releaseNetwork(1);
        phone.await(() -> recorder.has("success [rmnet0] 1"));
        client.requestNetwork(1);
        phone.await(() -> recorder.with("success [rmnet0, wlan0] 2").size() == 2);
    }

    @Test
    public void eventsReachTheSummary() throws Exception {
        accelerate();
        // The code and message are expected in the summary as a JSON object with code first, then
        // msg.
        client.setEventInfo(42, "user event");
        client.stopAcc();
        phone.await(() -> recorder.has("summary"));

        assertTrue(recorder.with("summary").get(0).contains("{\"code\":42,\"msg\":\"user event\""));
    }
}
