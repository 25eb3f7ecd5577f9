package app.mna.sdk.core.service;

import android.content.Context;

import com.android.tencent.mna.common.models.GetQosConfig;
import com.android.tencent.mna.common.models.GetQosResponse;
import com.android.tencent.mna.mnaclient.models.CreateQosRequest;
import com.android.tencent.mna.mnaclient.models.DeleteQosRequest;
import com.android.tencent.mna.mnaclient.models.DescribeQosRequest;
import com.android.tencent.mna.mnaclient.models.DestAddressInfo;
import com.android.tencent.mna.mnaclient.models.MnaConfig;

import app.network.probe.NetworkConfig;
import app.network.session.SessionIdProvider;
import app.qos.network.MultiNetworkTracker;

/**
 * Builds the QoS requests from a config and the saved session, and keeps what a QoS config
 * answer says the probes are to use.
 */
public class QosRequestBuilder {
    private final Context context;

    public QosRequestBuilder(Context context) {
        this.context = context;
    }

    /** The QoS config of a template, with the mobile network's address when there is one. */
    public GetQosConfig buildConfigRequest(String templateId) {
        GetQosConfig request = new GetQosConfig();
        request.setTemplateId(templateId);
        // Without a tracked mobile interface, the public IPv4 is left unset rather than set to an
        // empty string.
        MultiNetworkTracker.MobileInterface mobile = MultiNetworkTracker.getInstance(context).findMobileInterface();
        if (mobile != null) {
            request.setPublicIpv4(mobile.getHostAddress());
        }
        return request;
    }

    /** The network key is the template id. */
    public GetQosConfig withNetworkKey(String networkKey) {
        // Same request as buildConfigRequest, with the network key used as the template id.
        return buildConfigRequest(networkKey);
    }

    public CreateQosRequest buildCreateRequest(MnaConfig config, String clientIp) {
        DestAddressInfo dest = new DestAddressInfo();
        // Only the destination IP is set on the address info. clientIp goes in as the source
        // public IPv4.
        dest.setDestIp(config.getDestIP());
        CreateQosRequest request = new CreateQosRequest();
        request.setTemplateId(config.getTemplateId());
        request.setQosMenu(config.getQosMenu());
        request.setSrcPublicIpv4(clientIp);
        request.setDestAddressInfo(dest);
        // The config's duration is widened to long for the request.
        request.setDuration((long) config.getDuration());
        request.setProtocol(config.getProtocol());
        return request;
    }

    /** "" deletes the saved session. */
    public DeleteQosRequest buildDeleteRequest(String sessionId) {
        DeleteQosRequest request = new DeleteQosRequest();
        // Null is treated the same as empty.
        request.setSessionId(sessionId == null || sessionId.isEmpty() ? SessionIdProvider.getSessionId(context) : sessionId);
        return request;
    }

    public DescribeQosRequest buildDescribeRequest() {
        DescribeQosRequest request = new DescribeQosRequest();
        // This always describes the saved session, including when none is saved.
        request.setSessionId(SessionIdProvider.getSessionId(context));
        return request;
    }

    /** Keeps the probe settings and the client address the answer gives. */
    public void applyQosResponse(GetQosResponse response) {
        // A null answer changes nothing. Otherwise every field is written exactly as given, with
        // no check.
        if (response == null) {
            return;
        }
        NetworkConfig.setPingByte(context, response.getPingByte());
        NetworkConfig.setPingInterval(context, response.getPingInterval());
        NetworkConfig.setMeasureDuration(context, response.getMeasureDuration());
        NetworkConfig.setUploadInterval(context, response.getUploadInterval());
        NetworkConfig.setQosEnabled(context, response.getQosEnabled());
        NetworkConfig.setClientIp(context, response.getClientIp());
    }
}
