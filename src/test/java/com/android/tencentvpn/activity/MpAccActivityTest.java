package com.android.tencentvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;

import com.android.linkboost.multi.SdkRecorder;
import com.android.tencentvpn.Phone;
import com.android.tencentvpn.util.SettingSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private boolean logged(String text) {
        return phone.texts().stream().anyMatch(line -> line.contains(text));
    }

    @Test
    public void accelerationButtonStartsAndStopsAcceleration() {
        phone.press("acc_button");
        phone.await(() -> logged("acceleration on over [rmnet0, wlan0] (2 channels) via tun0"));
        assertEquals(1, MpAccActivity.mIsStartVpn);
        assertEquals("Stop acceleration", phone.<Button>view("acc_button").getText().toString());

        phone.await(() -> logged("data rx 0 tx 0 [rmnet0 rtt"));
        phone.press("acc_button");
        phone.await(() -> logged("summary {"));
        assertEquals(0, MpAccActivity.mIsStartVpn);
    }

    @Test
    public void measureButtonShowsRttFromTheProbeServer() throws Exception {
        try (UdpTestServer server = new UdpTestServer(0)) {
            SettingSp.setTestPort(context, server.getPort());
            phone.press("measure_button");
            phone.await(() -> logged("measure: link 1 rtt"));
            assertTrue(logged("measure: probe server 127.0.0.1:" + server.getPort()));

            phone.press("measure_button");
            assertEquals("Start measurement", phone.<Button>view("measure_button").getText().toString());
        }
    }
}
