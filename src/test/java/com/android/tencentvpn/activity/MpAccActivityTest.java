package com.android.tencentvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.widget.Button;

import com.android.linkboost.multi.SdkRecorder;
import com.android.tencentvpn.Phone;
import com.android.tencentvpn.plugin.MobileNetworkPluginImpl;
import com.android.tencentvpn.stats.UdpBuild;
import com.android.tencentvpn.util.Constants;
import com.android.tencentvpn.util.SettingSp;
import com.android.tencentvpn.util.SpUserUtils;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.HttpsStandIn;
import stubs.ShadowDeviceNetworks;
import stubs.TcpEchoServer;
import stubs.UdpTestServer;

@RunWith(RobolectricTestRunner.class)
public class MpAccActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        SettingSp.setNodeIp(context, "127.0.0.1");
        SettingSp.setDatakey(context, "key-1");
        phone = new Phone().launch(MpAccActivity.class);
    }

    /** Stops what the SDK still runs, so nothing it logs later reaches the next test's screen. */
    @After
    public void tearDown() throws Exception {
        SdkRecorder.resetSdk();
    }

    private boolean logged(String text) {
        return phone.texts().stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Returns the index of the first visible text containing the string, or -1 when none does.
     */
    private int lineOf(String text) {
        List<String> texts = phone.texts();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void accelerationButtonStartsAndStopsAccelerationThenUploadsTheLog() {
        // With environment 1, the log-config request made after stopping is expected to name the
        // test registration host checked at the end.
        SettingSp.setEnv(context, 1);
        phone.press("acc_button");
        phone.await(() -> logged("acceleration on over [rmnet0, wlan0] (2 channels) via tun0"));
        // The library-load line must come earlier in the log list than the acceleration-on line.
        assertTrue(lineOf("Dynamically loaded so file successfully") < lineOf("acceleration on over"));
        // The activity's static flag reads 1 while accelerating and 0 after the second press.
        assertEquals(1, MpAccActivity.mIsStartVpn);
        assertEquals("Stop acceleration", phone.<Button>view("acc_button").getText().toString());

        // Waits for at least one data line before stopping, then expects both the summary and the
        // upload lines.
        phone.await(() -> logged("data rx 0 tx 0 [rmnet0 rtt"));
        phone.press("acc_button");
        phone.await(() -> logged("summary {") && logged("log file uploaded"));
        assertEquals(0, MpAccActivity.mIsStartVpn);
        assertTrue(HttpsStandIn.get().logConfigRequests.stream()
                .anyMatch(request -> request.get("host").getAsString().equals("reg-rest-test.multipath.example")));
    }

    @Test
    public void switchingBackToTheDataKeyRegistersWithTheDataKey() {
        SettingSp.setAuth(context, Constants.AuthMethod.APP_ACCESS);
        SettingSp.setAppId(context, "app-1");
        SettingSp.setApplicationKey(context, "app-key-0123456789abcdef0123456789");
        SettingSp.setDeviceName(context, "device-1");
        phone.press("acc_button");
        phone.await(() -> logged("acceleration on"));
        phone.press("acc_button");

        SettingSp.setAuth(context, Constants.AuthMethod.DEVICE_ACCESS);
        SettingSp.setDatakey(context, "");
        phone.press("acc_button");
        phone.await(() -> logged("registration failed: 401"));
    }

    @Test
    public void probeButtonShowsEachLinksReplyOrLoss() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reports for the stored test port.
        try (UdpTestServer server = new UdpTestServer(0)) {
            SettingSp.setTestIp(context, "127.0.0.1");
            SettingSp.setTestPort(context, server.getPort());
            SettingSp.setLogFrequency(context, 0);
            phone.press("probe_button");
            phone.await(() -> logged("probe WIFI 127.0.0.1") && logged("probe ACC 127.0.0.1")
                    && logged("probe MOBILE 127.0.0.1, mobile address 192.0.2.3"));
            // Closing the server mid-run stops replies, and the WIFI line must then change to the
            // loss form.
            server.close();
            phone.await(() -> logged("probe WIFI   rtt:460"));
            // A second press ends probing before the server is closed again by try-with-resources.
            phone.press("probe_button");
        }
    }

    @Test
    public void probeAfterAFailedBindOpensAFreshSocket() throws Exception {
        try (UdpTestServer server = new UdpTestServer(0)) {
            // The cellular handle is taken before the network is lost, so the first send binds to
            // a network that no longer exists.
            Network mobile = ShadowDeviceNetworks.network(NetworkCapabilities.TRANSPORT_CELLULAR);
            ShadowDeviceNetworks.lose(NetworkCapabilities.TRANSPORT_CELLULAR);
            UdpBuild udp = new UdpBuild();
            udp.setType("MOBILE");
            udp.sendMessage("|", "127.0.0.1", server.getPort(), mobile);
            phone.await(() -> logged("probe MOBILE   rtt:460"));
            // After that failed bind, a send on the Wi-Fi network must still reach the server and
            // log its address, so the failed socket is not reused.
            udp.sendMessage("|", "127.0.0.1", server.getPort(), ShadowDeviceNetworks.network(NetworkCapabilities.TRANSPORT_WIFI));
            phone.await(() -> logged("probe MOBILE 127.0.0.1"));
            // Stops the socket before the try block closes the server.
            udp.stopUDPSocket();
        }
    }

    @Test
    public void activationBroadcastAgainAnnouncesTheCellularNetworkAgain() {
        // The plugin instance is not kept; only its handling of the broadcasts below is checked.
        new MobileNetworkPluginImpl(context);
        Intent activate = new Intent(MobileNetworkPluginImpl.ACTION_CONTROL_ACTIVATION).putExtra("is_activated", true);
        context.sendBroadcast(activate);
        phone.settle();
        context.sendBroadcast(activate);
        phone.settle();
        // Each activation broadcast adds its own rmnet0 line, so the repeat is announced again
        // rather than dropped.
        assertEquals(2, phone.texts().stream().filter(line -> line.contains("ifname:rmnet0")).count());
    }

    @Test
    public void socksTestsGoThroughTheProxyWhileAccelerating() throws Exception {
        try (UdpTestServer udp = new UdpTestServer(0); TcpEchoServer tcp = new TcpEchoServer(0)) {
            // The map sends SocksTest's fixed destinations to the local servers' free ports, in
            // the comma-separated form destination=local.
            System.setProperty("standin.socks.map", "203.0.113.20:8888=127.0.0.1:" + udp.getPort()
                    + ",203.0.113.30:18888=127.0.0.1:" + tcp.getPort());
            phone.press("acc_button");
            phone.await(() -> logged("startSocks5Proxy:127.0.0.1:1080"));
            // press returns the Phone, so both SOCKS tests are started back to back.
            phone.press("socks_udp_button").press("socks_tcp_button");
            phone.await(() -> logged("UDP received response: 127.0.0.1:") && logged("TCP received response: TEST_PACKET"));
        }
    }

    @Test
    public void languageSwitchIsKeptAndTheLogGoesToAFileWhenStored() throws Exception {
        SettingSp.setLogEnable(context, true);
        // The language switch makes the activity replace itself; Phone.settle swaps it in, so the
        // button read next belongs to the new activity.
        phone.press("language_button");
        assertEquals("开始加速", phone.<Button>view("acc_button").getText().toString());
        assertEquals("ch", SpUserUtils.getString(context, "language"));

        // With logging enabled, the log is expected in the app's external Documents directory.
        File log = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mpacc_log.txt");
        phone.press("acc_button");
        // read yields an empty string while the file cannot be read, so await simply keeps
        // polling.
        phone.await(() -> log.exists() && read(log).contains("registering"));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void measureButtonShowsRttFromTheProbeServer() throws Exception {
        try (UdpTestServer server = new UdpTestServer(0)) {
            SettingSp.setTestPort(context, server.getPort());
            phone.press("measure_button");
            phone.await(() -> logged("measure: link 1 rtt")
                    && logged("measure: probe server 127.0.0.1:" + server.getPort()));

            // A second press stops measuring and puts the button label back.
            phone.press("measure_button");
            assertEquals("Start measurement", phone.<Button>view("measure_button").getText().toString());
        }
    }
}
