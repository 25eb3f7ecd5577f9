/*
 * Runs the QoS library end to end and prints each step. It creates a template, starts a QoS
 * session on it and describes the session, then attaches a network listener with thresholds and
 * waits for reports. Next it prints recent pings and reports, deletes the session and waits for
 * the listener to report the network available. Nothing is asserted, so a run passes whatever it
 * prints.
 */
package com.android.tencent.mna;

import android.content.Context;

import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateResponse;
import com.android.tencent.mna.mnaclient.models.DescribeQosRequest;
import com.android.tencent.mna.mnaclient.models.MnaConfig;
import com.android.tencent.mna.networkclient.NetworkClient;
import com.android.tencent.mna.networkclient.models.Data;
import com.android.tencent.mna.networkclient.models.NetworkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencentcloudapi.common.AbstractModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.network.probe.NetworkListener;
import app.network.probe.NetworkService;
import stubs.HttpsStandIn;

/**
 * The README's example of the QoS library, run under Robolectric against the stand-in cloud API
 * and QoS endpoints (HttpsStandIn on 127.0.0.1:443). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class QosExample {
    /**
     * Written in the listener callback and read by the waiting loop on the test thread, hence
     * volatile.
     */
    private volatile boolean available;

    @Test
    public void run() throws Exception {
        HttpsStandIn server = HttpsStandIn.get();
        Context context = RuntimeEnvironment.getApplication();

        // a client of the cloud API, with the stand-in's credentials
        MnaFactory factory = new MnaFactory(context, new MnaOptions("standin-id", "standin-key"));
        MnaClient client = factory.makeMnaClient();
        // The response goes back through toJsonString so its TemplateId can set up the session
        // below.
        CreateAppTemplateResponse template = client.createAppTemplate(AbstractModel.fromJsonString(
                "{\"AppName\":\"game\",\"QosMenu\":\"T100K\",\"Duration\":600}", CreateAppTemplateRequest.class));
        System.out.println("createAppTemplate: " + template);

        MnaConfig qos = new MnaConfig();
        qos.setTemplateId(JsonParser.parseString(AbstractModel.toJsonString(template)).getAsJsonObject()
                .get("TemplateId").getAsString());
        qos.setDestIP(new String[]{"127.0.0.1"});
        qos.setDuration(600);
        // createQos returns a JSON string whose SessionId feeds describeQos.
        String created = client.createQos(qos);
        System.out.println("createQos: " + created);
        DescribeQosRequest describe = new DescribeQosRequest();
        describe.setSessionId(JsonParser.parseString(created).getAsJsonObject().get("SessionId").getAsString());
        System.out.println("describeQos: " + client.describeQos(describe));

        // the network listener pings the node and 127.0.0.1 and reports while the session runs
        NetworkConfig thresholds = new Gson().fromJson("{\"templateId\":\"" + qos.getTemplateId()
                + "\",\"destIp\":\"127.0.0.1\",\"expectedLowThreshold\":{\"RTT\":0.001,\"Loss\":0.5,\"Jitter\":100},"
                + "\"expectedHighThreshold\":{\"RTT\":0.001,\"Loss\":0.5,\"Jitter\":100}}", NetworkConfig.class);
        // The listener comes from the same factory and uses the Gson-parsed thresholds for this
        // template and 127.0.0.1.
        NetworkClient networkClient = factory.makeNetworkClient();
        networkClient.createNetworkListener(new NetworkListener() {
            @Override
            public void onNetworkAvailable() {
                available = true;
            }

            @Override
            public void onNetworkUnavailable() {
                System.out.println("onNetworkUnavailable");
            }
        }, thresholds);
        // Waits up to 30 × 200 ms, about 6 s, for two reports and leaves early once they arrive;
        // the example goes on either way.
        for (int i = 0; i < 30 && server.cloudApi.reports.size() < 2; i++) {
            Thread.sleep(200);
        }
        // Reads the last two samples straight from the userIpTester of the NetworkService
        // singleton.
        ArrayList<Data> pings = NetworkService.getInstance(context).userIpTester.getRecentData(2);
        System.out.println("pings: " + pings);
        server.cloudApi.reports.forEach(report -> System.out.println("report: " + report));

        // once the session ends, samples beyond the thresholds (below loopback latency) make the network available
        System.out.println("deleteQos: " + client.deleteQos());
        // Waits up to 100 × 100 ms, about 10 s, for onNetworkAvailable.
        for (int i = 0; i < 100 && !available; i++) {
            Thread.sleep(100);
        }
        System.out.println(available ? "onNetworkAvailable" : "no onNetworkAvailable");
        networkClient.destoryNetworkListener();
    }
}
