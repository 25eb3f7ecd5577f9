/*
 * Each public overload pairs a request type with its action name and response class, then hands
 * off to the private call. That method builds the headers, signs them, posts the body and parses
 * the reply. The signature comes from sign, which keys a Mac with the secret key and hex-encodes
 * the result through hex. The body hash comes from SignHelper.sign. Only the GetQosConfig overload
 * can route over a given Network; every other overload passes null and uses the default route.
 * Apart from the settings passed to the constructor, the only instance state is one Gson, which
 * all calls share.
 */
package app.mna.sdk.core.service;

import android.net.Network;

import app.qos.util.SignHelper;

import com.android.tencent.mna.common.models.GetQosConfig;
import com.android.tencent.mna.common.models.GetQosResponse;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateResponse;
import com.android.tencent.mna.mnaclient.models.CreateQosRequest;
import com.android.tencent.mna.mnaclient.models.CreateQosResponse;
import com.android.tencent.mna.mnaclient.models.DeleteAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.DeleteAppTemplateResponse;
import com.android.tencent.mna.mnaclient.models.DeleteQosRequest;
import com.android.tencent.mna.mnaclient.models.DeleteQosResponse;
import com.android.tencent.mna.mnaclient.models.DescribeAppTemplateItemRequest;
import com.android.tencent.mna.mnaclient.models.DescribeAppTemplateItemResponse;
import com.android.tencent.mna.mnaclient.models.DescribeQosRequest;
import com.android.tencent.mna.mnaclient.models.DescribeQosResponse;
import com.android.tencent.mna.mnaclient.models.ModifyAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.ModifyAppTemplateResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencentcloudapi.common.AbstractModel;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.http.HttpConnection;
import com.tencentcloudapi.common.profile.ClientProfile;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calls the QoS cloud API: each request goes as the JSON body of an HTTPS POST to the host, named
 * by its action and signed with the credential's key (the profile's sign method over the action,
 * the time and the body's SHA-256). An error answer throws with the server's message.
 */
public class MnaService {
    /**
     * Sent as X-TC-Version with every action.
     */
    private static final String VERSION = "2021-01-19";
    private final String host;
    private final Credential credential;
    private final String region;
    private final ClientProfile profile;
    /**
     * Maps the "Response" object of each reply onto the requested response class.
     */
    private final Gson gson = new Gson();

    public MnaService(String host, Credential credential, String region, ClientProfile profile) {
        this.host = host;
        this.credential = credential;
        this.region = region;
        this.profile = profile;
    }

    /**
     * The action string is what X-TC-Action carries and what gets signed; the request object only
     * supplies the JSON body.
     */
    public CreateAppTemplateResponse call(CreateAppTemplateRequest request) throws TencentCloudSDKException {
        return call("CreateAppTemplate", request, CreateAppTemplateResponse.class, null);
    }

    public ModifyAppTemplateResponse call(ModifyAppTemplateRequest request) throws TencentCloudSDKException {
        return call("ModifyAppTemplate", request, ModifyAppTemplateResponse.class, null);
    }

    public DeleteAppTemplateResponse call(DeleteAppTemplateRequest request) throws TencentCloudSDKException {
        return call("DeleteAppTemplate", request, DeleteAppTemplateResponse.class, null);
    }

    public DescribeAppTemplateItemResponse call(DescribeAppTemplateItemRequest request) throws TencentCloudSDKException {
        return call("DescribeAppTemplateItem", request, DescribeAppTemplateItemResponse.class, null);
    }

    public CreateQosResponse call(CreateQosRequest request) throws TencentCloudSDKException {
        return call("CreateQos", request, CreateQosResponse.class, null);
    }

    public DeleteQosResponse call(DeleteQosRequest request) throws TencentCloudSDKException {
        return call("DeleteQos", request, DeleteQosResponse.class, null);
    }

    public DescribeQosResponse call(DescribeQosRequest request) throws TencentCloudSDKException {
        return call("DescribeQos", request, DescribeQosResponse.class, null);
    }

    /** Over network when one is given, such as the mobile network. */
    public GetQosResponse call(GetQosConfig request, Network network) throws TencentCloudSDKException {
        return call("GetQosConfig", request, GetQosResponse.class, network);
    }

    /**
     * The steps run in order: serialize the body, stamp the time, add the headers, sign, POST,
     * then read the "Response" object. The signature covers the body as it was serialized, so the
     * same string must be the one posted.
     */
    private <T> T call(String action, AbstractModel request, Class<T> type, Network network)
            throws TencentCloudSDKException {
        String body = AbstractModel.toJsonString(request);
        // Whole seconds since the epoch. The same string goes into the header and into the signed
        // text, so the two always agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-TC-Action", action);
        headers.put("X-TC-Version", VERSION);
        headers.put("X-TC-Timestamp", timestamp);
        headers.put("X-TC-Region", region);
        // The token header is added only when the credential carries a token.
        if (credential.getToken() != null) {
            headers.put("X-TC-Token", credential.getToken());
        }
        // The signed text is the action, the timestamp and the body hash, joined by newlines, for
        // example "CreateQos\n<seconds>\n<64 hex digits>". The profile's sign method names both
        // the Authorization scheme and the Mac algorithm.
        headers.put("Authorization", profile.getSignMethod() + " Credential=" + credential.getSecretId()
                + ", Signature=" + sign(action + "\n" + timestamp + "\n" + SignHelper.sign(body)));
        String answer;
        try {
            URL url = new URL("https://" + host + "/");
            // With a null network the default route is used; otherwise the connection is opened on
            // that network.
            HttpURLConnection connection = (HttpURLConnection) (network == null ? url.openConnection()
                    : network.openConnection(url));
            // The one configured timeout is used for all three HttpConnection timeouts.
            int timeout = profile.getHttpProfile().getReqTimeout();
            answer = new HttpConnection(timeout, timeout, timeout).post(connection, body, headers);
        } catch (TencentCloudSDKException e) {
            throw e;
        } catch (Exception e) {
            throw new TencentCloudSDKException(e.toString());
        }
        // The reply must be a JSON object with a "Response" member. Text that is not JSON throws a
        // Gson exception, and a missing "Response" ends in a NullPointerException at the next
        // line, not in a TencentCloudSDKException.
        JsonObject response = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("Response");
        // An error answer carries Code and Message, which become a message like "[Code] Message".
        if (response.has("Error")) {
            JsonObject error = response.getAsJsonObject("Error");
            throw new TencentCloudSDKException("[" + error.get("Code").getAsString() + "] "
                    + error.get("Message").getAsString());
        }
        // On success the whole Response object is mapped onto type; Gson skips fields that the
        // class lacks.
        return gson.fromJson(response, type);
    }

    /**
     * The key is the UTF-8 bytes of the secret key, and the output is lowercase hex. Any failure,
     * such as an unknown algorithm name, becomes a TencentCloudSDKException prefixed "sign: ".
     */
    private String sign(String text) throws TencentCloudSDKException {
        try {
            Mac mac = Mac.getInstance(profile.getSignMethod());
            mac.init(new SecretKeySpec(credential.getSecretKey().getBytes(StandardCharsets.UTF_8), profile.getSignMethod()));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new TencentCloudSDKException("sign: " + e);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, and negative bytes format as their unsigned
     * value, so (byte) -1 gives "ff". A 32-byte MAC therefore yields 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
