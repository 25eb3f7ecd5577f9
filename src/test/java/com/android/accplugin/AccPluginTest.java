package com.android.accplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.SdkRecorder;
import com.android.linkboost.multi.callback.CallbackManager;
import com.android.tencentvpn.Phone;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
    }

    @Test
    public void accelerationPointsTheMediaSdkAtTheProxyUntilAnException() throws Exception {
        AccPluginManager.getInstance().setAccProxyPlugin(new TRTCAccPlugin(context));
        SdkRecorder recorder = new SdkRecorder();
        MpAccClient client = MpAccClient.getInstance(context);
        client.registerAccCallback(recorder);
        MpAccClient.setDataKey("key-1", "device-1");
        client.register(true, 1, recorder);
        client.startAcc(new AccConfig().setNode("127.0.0.1", 443));
        TRTCCloud trtc = TRTCCloud.sharedInstance(context);
        new Phone().await(() -> String.valueOf(trtc.getSocks5Proxy()).contains("\"enable\":true"));
        assertTrue(trtc.getSocks5Proxy().contains("\"port\":1080"));

        CallbackManager.notifyAccException(2, "metric exception");
        assertTrue(trtc.getSocks5Proxy().contains("\"enable\":false"));
    }

    @Test
    public void liveProxyPluginSetsTheProxyItChose() {
        TXLiveProxyPlugin plugin = new TXLiveProxyPlugin(context);
        int port = plugin.getSocksPort();
        plugin.enableProxy(true);

        assertEquals(port, V2TXLivePremier.port);
        assertTrue(V2TXLivePremier.config.supportHttps);
    }
}
