/*
 * Robolectric tests of MnaClient's template and QoS session calls, the QosStatusManager lifecycle
 * and multi-network config, all answered by the HTTPS server that resetSdk resets. The client
 * helper builds one MnaFactory and waits until QosHelper has a host stored. It then builds a
 * second factory to make the client, so each call goes to the host checked there. qos is read in a
 * field initializer before setUp runs, and resetSdk cancels that instance rather than replacing
 * it, so the field and the code under test share it. Responses are checked as JSON strings or by
 * toString prefixes.
 */
package com.android.tencent.mna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.linkboost.multi.SdkRecorder;
import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.DeleteAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.DescribeAppTemplateItemRequest;
import com.android.tencent.mna.mnaclient.models.DescribeQosRequest;
import com.android.tencent.mna.mnaclient.models.MnaConfig;
import com.android.tencent.mna.mnaclient.models.ModifyAppTemplateRequest;
import com.android.tencentvpn.Phone;
import com.google.gson.JsonParser;
import com.tencentcloudapi.common.AbstractModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mna.sdk.core.service.QosHelper;
import app.network.probe.NetworkConfig;
import app.qos.network.QosStateListener;
import app.qos.network.QosStatusManager;

@RunWith(RobolectricTestRunner.class)
public class MnaClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final QosStatusManager qos = QosStatusManager.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkRecorder.resetSdk();
    }

    private MnaClient client(String key) {
        // This first factory is thrown away; the helper only waits for the host to be stored
        // before it makes the client.
        new MnaFactory(context, new MnaOptions("standin-id", key));
        new Phone().await(() -> !QosHelper.getHost(context).isEmpty());
        assertEquals("mna.tencentcloudapi.cn", QosHelper.getHost(context));
        return new MnaFactory(context, new MnaOptions("standin-id", key)).makeMnaClient();
    }

    private static MnaConfig config(String templateId) {
        MnaConfig config = new MnaConfig();
        config.setTemplateId(templateId);
        config.setDestIP(new String[]{"127.0.0.1"});
        config.setDuration(600);
        return config;
    }

    @Test
    public void templatesAreCreatedModifiedDescribedAndDeleted() {
        MnaClient client = client("standin-key");
        // The request is parsed from JSON, and the response goes back through toJsonString so
        // TemplateId can be read.
        String id = JsonParser.parseString(AbstractModel.toJsonString(client.createAppTemplate(AbstractModel.fromJsonString(
                "{\"AppName\":\"game\",\"QosMenu\":\"T100K\",\"Duration\":600}", CreateAppTemplateRequest.class))))
                .getAsJsonObject().get("TemplateId").getAsString();
        client.modifyAppTemplate(AbstractModel.fromJsonString("{\"TemplateId\":\"" + id + "\",\"AppName\":\"game-2\"}",
                ModifyAppTemplateRequest.class));
        DescribeAppTemplateItemRequest byName = AbstractModel.fromJsonString("{\"NamePattern\":\"game-2\"}",
                DescribeAppTemplateItemRequest.class);
        // A search by the new name finds one template, which proves the modify. After deletion it
        // finds none, and a second delete returns ResourceNotFound.TemplateNotExist.
        assertTrue(client.describeAppTemplateItem(byName).toString().startsWith("DescribeAppTemplateItemResponse{Total=1"));

        client.deleteAppTemplate(AbstractModel.fromJsonString("{\"TemplateId\":\"" + id + "\"}", DeleteAppTemplateRequest.class));
        assertTrue(client.describeAppTemplateItem(byName).toString().startsWith("DescribeAppTemplateItemResponse{Total=0"));
        assertTrue(client.deleteAppTemplate(AbstractModel.fromJsonString("{\"TemplateId\":\"" + id + "\"}",
                DeleteAppTemplateRequest.class)).contains("ResourceNotFound.TemplateNotExist"));
    }

    @Test
    public void qosSessionRunsResumesAndEnds() {
        MnaClient client = client("standin-key");
        // An empty template id. Creating the session starts QoS and stores an upload interval of
        // 1.
        String created = client.createQos(config(""));
        String sessionId = JsonParser.parseString(created).getAsJsonObject().get("SessionId").getAsString();
        assertTrue(qos.isStarted());
        assertEquals(1, NetworkConfig.getUploadInterval(context));

        // After a local cancel, creating again returns a "similar successful acceleration" message
        // and restarts QoS, and the session still describes with status 1.
        qos.cancel();
        assertTrue(client.createQos(config("")).contains("similar successful acceleration"));
        assertTrue(qos.isStarted());
        DescribeQosRequest describe = new DescribeQosRequest();
        describe.setSessionId(sessionId);
        assertEquals(1, client.describeQos(describe).getStatus());

        // deleteQos without an id ends the current session: the response holds its id, QoS stops
        // and the status becomes 0. An unknown id gets SessionNotExist.
        assertTrue(client.deleteQos().contains(sessionId));
        assertFalse(qos.isStarted());
        assertEquals(0, client.describeQos(describe).getStatus());
        assertTrue(client.deleteQos("qos-unknown").contains("ResourceNotFound.SessionNotExist"));
    }

    @Test
    public void wrongKeyIsRefusedBySignature() {
        // With a wrong key, createQos returns a SignatureFailure string, describeAppTemplateItem
        // returns null, and QoS never starts.
        MnaClient client = client("wrong-key");
        assertTrue(client.createQos(config("")).contains("AuthFailure.SignatureFailure"));
        assertNull(client.describeAppTemplateItem(new DescribeAppTemplateItemRequest()));
        assertFalse(qos.isStarted());
    }

    @Test
    public void sessionExpiryStopsQos() {
        List<String> events = new CopyOnWriteArrayList<>();
        qos.addListener(new QosStateListener() {
            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onStopped() {
                events.add("stopped");
            }
        });
        // start(1) is expected to stop by itself. The wait needs both listener events and
        // isStarted to be false.
        qos.start(1);
        new Phone().await(() -> !qos.isStarted() && events.size() == 2);
        assertEquals(List.of("started", "stopped"), events);
    }

    @Test
    public void qosConfigGoesOverTheMobileNetworkWhenMultiNetworkIsOn() {
        // The static flag is set before the client helper runs. The test expects the config call
        // to succeed and the stored client IP to be 192.0.2.3.
        MnaFactory.setSupportMultiNetwork(true);
        assertNotNull(client("standin-key").getQosConfig(new app.mna.sdk.core.service.QosRequestBuilder(context)
                .buildConfigRequest("")));
        assertEquals("192.0.2.3", NetworkConfig.getClientIp(context));
    }
}
