package com.tencent.dynamicso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.DynamicSoPlugin;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.SdkRecorder;
import com.android.tencentvpn.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.HttpsStandIn;

@RunWith(RobolectricTestRunner.class)
public class TXDynamicSoPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HttpsStandIn server;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        server = HttpsStandIn.get();
    }

    private String load() {
        // Cleared so that events.get(0) is this call's outcome and not one left from an earlier
        // load.
        events.clear();
        new TXDynamicSoPlugin(context).init(new DynamicSoPlugin.LoadListener() {
            @Override
            public void success() {
                events.add("loaded");
            }

            @Override
            public void failure(String msg) {
                events.add("failed " + msg);
            }
        });
        new Phone().await(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void libraryIsDownloadedCheckedAndLoadedThenLoadedFromTheCache() {
        assertEquals("loaded", load());
        assertEquals(MpAccClient.getSoVersion(), DynamicSoPrefs.getSdkVersion(context));
        // A good download stores a 32-character value, the length of an MD5 digest written in hex.
        assertEquals(32, DynamicSoPrefs.getMd5(context).length());

        assertEquals("loaded", load());
        // The second load is served from the cache, so the server saw only one download across
        // both loads.
        assertEquals(1, server.downloads);
    }

    @Test
    public void wrongMd5OrRefusedPackageFails() {
        server.wrongMd5 = true;
        // A digest mismatch gives the same "Download failed" message as a refused package, and
        // leaves the stored MD5 empty.
        assertEquals("failed loadSoDynamically: Download failed", load());
        assertTrue(DynamicSoPrefs.getMd5(context).isEmpty());

        server.wrongMd5 = false;
        server.refuseSdkPackage = true;
        assertEquals("failed loadSoDynamically: Download failed", load());
    }

    @Test
    public void registrationWaitsForTheLibraryAndFailsWithoutIt() {
        SdkRecorder recorder = new SdkRecorder();
        server.refuseSdkPackage = true;
        MpAccClient.setDataKey("key-1", "device-1");
        MpAccClient.getInstance(context).register(true, 1, recorder);
        // With the package refused, registration reports only "refused 1001" to the recorder.
        assertEquals(List.of("refused 1001"), recorder.events);

        server.refuseSdkPackage = false;
        MpAccClient.getInstance(context).register(true, 1, recorder);
        // Once the package is served again, a repeated register call succeeds.
        assertTrue(recorder.has("registered"));
    }
}
