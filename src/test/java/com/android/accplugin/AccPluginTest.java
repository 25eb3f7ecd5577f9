/*
 * Robolectric tests that check the acceleration proxy plugin points the media SDK at the local
 * SOCKS port while acceleration runs and switches it off again. accelerate is the shared setup: it
 * installs the plugin, registers with a data key, starts acceleration against a loopback node and
 * waits until the SDK's proxy JSON reports it enabled. setUp resets the SDK's recorded state
 * before each test. The last test checks the live-streaming plugin against static fields of
 * V2TXLivePremier.
 */
package com.android.accplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.SdkRecorder;
import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.callback.CallbackManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.tencentvpn.Phone;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.NativeCore;

@RunWith(RobolectricTestRunner.class)
public class AccPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears SDK state left by an earlier test, since the client is reached through
        // getInstance.
        SdkRecorder.resetSdk();
    }

    /** Accelerates with port 1080 taken; the networks come up first, so the core reports a path while it starts. */
    private MpAccClient accelerate(TRTCCloud trtc) throws Exception {
        AccPluginManager.getInstance().setAccProxyPlugin(new TRTCAccPlugin(context));
        SdkRecorder recorder = new SdkRecorder();
        MpAccClient client = MpAccClient.getInstance(context);
        client.registerAccCallback(recorder);
        MpAccClient.setDataKey("key-1", "device-1");
        client.register(true, 1, recorder);
        List<String> log = new CopyOnWriteArrayList<>();
        MpAccLog.setLogInfoCallback((tag, line) -> log.add(line));
        Phone phone = new Phone();
        synchronized (NativeCore.class) {
            client.startAcc(new AccConfig().setNode("127.0.0.1", 443));
            phone.await(() -> log.stream().anyMatch(line -> line.contains("setNetworkStatus")));
        }
        // Returns only once the media SDK's proxy JSON contains "enable":true, so callers can
        // assert on a proxy that is already applied.
        phone.await(() -> String.valueOf(trtc.getSocks5Proxy()).contains("\"enable\":true"));
        return client;
    }

    @Test
    public void accelerationPointsTheMediaSdkAtTheProxyUntilAnException() throws Exception {
        TRTCCloud trtc = TRTCCloud.sharedInstance(context);
        // Holding loopback port 1080 forces the plugin to choose another port, and the assertions
        // check that the port it chose is the one handed to the media SDK.
        try (ServerSocket taken = new ServerSocket(1080, 1, InetAddress.getLoopbackAddress())) {
            accelerate(trtc);
            int port = LinkBoostClient.getInstance(context).getSocksPort();
            assertNotEquals(taken.getLocalPort(), port);
            assertTrue(trtc.getSocks5Proxy().contains("\"port\":" + port));
        }

        // An acceleration exception on its own, with no stop call, must switch the proxy off.
        CallbackManager.notifyAccException(2, "metric exception");
        assertTrue(trtc.getSocks5Proxy().contains("\"enable\":false"));
    }

    @Test
    public void stoppingAccelerationSwitchesTheMediaProxyOff() throws Exception {
        TRTCCloud trtc = TRTCCloud.sharedInstance(context);
        MpAccClient client = accelerate(trtc);
        // stopped once started: a stop while the core starts would leave the proxy to come up after it
        int port = LinkBoostClient.getInstance(context).getSocksPort();
        // Waits until the SOCKS port accepts a TCP connection, which shows the proxy is listening.
        new Phone().await(() -> {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        client.stopAcc();

        assertTrue(trtc.getSocks5Proxy().contains("\"enable\":false"));
    }

    @Test
    public void liveProxyPluginSetsTheProxyItChose() {
        // The port is chosen when the plugin is built; enableProxy(true) must hand that same port
        // and HTTPS support to V2TXLivePremier.
        TXLiveProxyPlugin plugin = new TXLiveProxyPlugin(context);
        int port = plugin.getSocksPort();
        plugin.enableProxy(true);

        assertEquals(port, V2TXLivePremier.port);
        assertTrue(V2TXLivePremier.config.supportHttps);
    }
}
