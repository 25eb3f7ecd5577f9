/*
 * Robolectric tests of TXLogPlugin's upload flow against HttpsStandIn, plus one timeout test of
 * HttpConnection against a socket that never answers. setUp resets the SDK, creates the plugin and
 * records each upload success or failure as a string, and upload waits for the first outcome and
 * returns it. Each upload test sets credentials with setDataKey or setSign, calls init, writes a
 * line, then calls checkConfig or uploadLogFile. The server is shaped through its failingUploads
 * and configLifetimeSeconds fields.
 */
package com.android.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.LogPlugin;
import com.android.linkboost.multi.SdkRecorder;
import com.android.tencentvpn.Phone;
import com.tencent.mars.xlog.Xlog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.HttpsStandIn;

@RunWith(RobolectricTestRunner.class)
public class TXLogPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HttpsStandIn server;
    private TXLogPlugin plugin;

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
        server = HttpsStandIn.get();
        plugin = new TXLogPlugin(context);
        plugin.setUploadStatsListener(new LogPlugin.UploadStatusListener() {
            @Override
            public void onUploadProgress(long cur, long total) {
            }

            @Override
            public void onUploadSuccess() {
                events.add("uploaded");
            }

            @Override
            public void onUploadFailed(String msg) {
                events.add("failed " + msg);
            }
        });
    }

    private String upload() {
        // Only the first outcome is returned. The listener may run on another thread, hence the
        // copy-on-write list.
        new Phone().await(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void logLinesAreUploadedToThePresignedUrlRetryingFailures() {
        plugin.setDataKey("device-1", "key-123456");
        plugin.init(-1);
        plugin.writeLog("Test", "line one");
        // Set after the line is written. Even with two failing uploads, the test expects a single
        // "uploaded" outcome.
        server.failingUploads = 2;
        plugin.checkConfig(0);

        assertEquals("uploaded", upload());
        // The first config request is expected to carry the host name in its body.
        assertEquals("reg-rest-test.multipath.example", server.logConfigRequests.get(0).get("host").getAsString());
        String name = server.uploads.keySet().iterator().next();
        assertTrue(name.startsWith("acc_log_"));
        assertTrue(new String(server.uploads.get(name)).contains("D/Test: "));
        assertTrue(new String(server.uploads.get(name)).contains("line one"));
    }

    @Test
    public void expiredConfigIsFetchedAgainBeforeUploading() {
        plugin.setSign("app-1", "device-1", "sign-0123");
        // A negative lifetime makes the first config already expired, so uploadLogFile fetches it
        // again, which makes two config requests.
        server.configLifetimeSeconds = -60;
        plugin.init(0);
        plugin.writeLog("Test", "line");
        server.configLifetimeSeconds = 600;
        plugin.uploadLogFile();

        assertEquals("uploaded", upload());
        assertEquals(2, server.logConfigRequests.size());
        // Log level 1 comes from a fetched config. Without credentials it stays at -1.
        assertEquals(1, plugin.getLogLevel());
        // The sign value must never appear in the Android log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("sign-0123")));
    }

    @Test
    public void logsAreOpenedWithThePublicKey() {
        assertEquals(TXLogPlugin.PUB_KEY, Xlog.pubKey);
    }

    @Test
    public void configRequestGivesUpAfterTheGivenTimeout() throws Exception {
        // Backlog 1 and no accept: the connection can be made but no reply ever comes, so only the
        // timeout can end the post.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            long start = System.currentTimeMillis();
            assertThrows(ServiceRequestException.class, () ->
                    new HttpConnection(1, 0, 0).post("http://127.0.0.1:" + silent.getLocalPort() + "/", "{}"));
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }

    @Test
    public void withoutCredentialsNothingIsUploaded() {
        plugin.init(0);
        plugin.checkConfig(0);

        assertEquals("failed The service configuration does not meet the upload conditions", upload());
        assertEquals(-1, plugin.getLogLevel());
        assertTrue(server.uploads.isEmpty());
    }
}
