package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the QoS cloud API (POST / on its hosts) and the QoS probe endpoints (getNode,
 * reportTestSpeedWithSessionID), served by HttpsStandIn. The cloud API checks each request's
 * signature against the credentials of the setting standin.cloudapi.credentials
 * ("id:key,...", default standin-id:standin-key) and keeps templates and sessions; the probe
 * endpoints check the body's signature, hand out a node on loopback and keep the reports.
 */
public class CloudApiStandIn {
    static final String SIMILAR = "similar successful acceleration without cancellation, the sessionId is ";
    private final Map<String, JsonObject> templates = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    public volatile int nodeRequests;

    void reset() {
        templates.clear();
        sessions.clear();
        reports.clear();
        nodeRequests = 0;
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String keyOf(String secretId) {
        for (String pair : System.getProperty("standin.cloudapi.credentials", "standin-id:standin-key").split(",")) {
            String[] idKey = pair.split(":", 2);
            if (idKey.length == 2 && idKey[0].trim().equals(secretId)) {
                return idKey[1].trim();
            }
        }
        return null;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Message", message);
        JsonObject response = new JsonObject();
        response.add("Error", error);
        return response;
    }

    /** The Response of one cloud API call. */
    JsonObject handle(HttpExchange exchange, String body) throws Exception {
        String action = exchange.getRequestHeaders().getFirst("X-TC-Action");
        String timestamp = exchange.getRequestHeaders().getFirst("X-TC-Timestamp");
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] parts = authorization.split(" Credential=|, Signature=");
        String key = parts.length == 3 ? keyOf(parts[1]) : null;
        // Requests here are never rejected for an old timestamp, unlike the cloud API, which
        // refuses timestamps too far from its clock with AuthFailure.SignatureExpire. These auth
        // errors also carry no RequestId, unlike the cloud API, whose error responses include one.
        if (action == null || timestamp == null || key == null) {
            return error("AuthFailure.SecretIdNotFound", "unknown credential");
        }
        Mac mac = Mac.getInstance(parts[0]);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), parts[0]));
        // The signature here is an HMAC over action, timestamp and body hash. It uses the raw
        // secret key and the algorithm named at the head of the Authorization header. The cloud
        // API's TC3-HMAC-SHA256 instead signs a canonical request with a key derived from the
        // date, the service and the secret.
        String expected = hex(mac.doFinal((action + "\n" + timestamp + "\n" + NativeCore.sha256(body)).getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(parts[2])) {
            return error("AuthFailure.SignatureFailure", "the request signature does not match");
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject response = answer(action, request);
        response.addProperty("RequestId", UUID.randomUUID().toString());
        return response;
    }

    static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static long number(JsonObject json, String name, long unset) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsLong() : unset;
    }

    private JsonObject answer(String action, JsonObject request) {
        JsonObject response = new JsonObject();
        String templateId = text(request, "TemplateId");
        switch (action) {
            case "CreateAppTemplate": {
                JsonObject template = new JsonObject();
                String id = "tmpl-" + ids.incrementAndGet();
                template.addProperty("TemplateId", id);
                for (String field : new String[]{"AppName", "QosMenu", "AppType", "Duration"}) {
                    if (request.has(field)) {
                        template.add(field, request.get(field));
                    }
                }
                templates.put(id, template);
                response.addProperty("TemplateId", id);
                return response;
            }
            case "ModifyAppTemplate":
            case "DeleteAppTemplate": {
                JsonObject template = templates.get(templateId);
                if (template == null) {
                    return error("ResourceNotFound.TemplateNotExist", "no template " + templateId);
                }
                if (action.equals("DeleteAppTemplate")) {
                    templates.remove(templateId);
                } else {
                    request.entrySet().forEach(field -> template.add(field.getKey(), field.getValue()));
                }
                return response;
            }
            case "DescribeAppTemplateItem": {
                JsonArray found = new JsonArray();
                String pattern = text(request, "NamePattern");
                templates.values().stream().filter(t -> text(t, "AppName").contains(pattern))
                        .skip(number(request, "Offset", 0)).limit(number(request, "Limit", 20)).forEach(found::add);
                response.addProperty("Total", found.size());
                response.add("Templates", found);
                return response;
            }
            case "GetQosConfig": {
                if (!templateId.isEmpty() && !templates.containsKey(templateId)) {
                    return error("ResourceNotFound.TemplateNotExist", "no template " + templateId);
                }
                response.addProperty("QosEnabled", true);
                response.addProperty("PingByte", 56);
                response.addProperty("PingInterval", 0.2f);
                response.addProperty("MeasureDuration", 1);
                response.addProperty("MeasureType", 1);
                response.addProperty("UploadInterval", 1);
                response.addProperty("QosMeasureIP", "127.0.0.1");
                response.addProperty("ContrastMeasureIP", "127.0.0.1");
                response.addProperty("ClientIp", text(request, "PublicIpv4").isEmpty() ? "127.0.0.1" : text(request, "PublicIpv4"));
                return response;
            }
            case "CreateQos":
                return createQos(request, templateId);
            case "DescribeQos":
            case "DeleteQos": {
                String sessionId = text(request, "SessionId");
                JsonObject session = sessions.get(sessionId);
                if (session == null) {
                    return error("ResourceNotFound.SessionNotExist", "no session " + sessionId);
                }
                long left = Math.max(0, number(session, "End", 0) - System.currentTimeMillis() / 1000);
                if (action.equals("DeleteQos")) {
                    session.addProperty("End", 0);
                    response.addProperty("Duration", number(session, "Duration", 0) - left);
                } else {
                    response.addProperty("Status", left > 0 ? 1 : 0);
                    response.addProperty("Duration", left);
                    response.add("SrcPublicIpv4", session.get("SrcPublicIpv4"));
                    response.add("DestIpv4", session.get("DestIpv4"));
                }
                response.addProperty("SessionId", sessionId);
                return response;
            }
            default:
                return error("InvalidAction", "unknown action " + action);
        }
    }

    /** A session per source and destinations: a second one while the first runs is refused with its id. */
    private JsonObject createQos(JsonObject request, String templateId) {
        JsonElement dest = request.has("DestAddressInfo") ? request.getAsJsonObject("DestAddressInfo").get("DestIp") : null;
        if (dest == null || !dest.isJsonArray() || dest.getAsJsonArray().size() == 0) {
            return error("InvalidParameter.DestIp", "no destination address");
        }
        String src = text(request, "SrcPublicIpv4");
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, JsonObject> running : sessions.entrySet()) {
            JsonObject session = running.getValue();
            if (number(session, "End", 0) > now && text(session, "SrcPublicIpv4").equals(src)
                    && session.get("DestIpv4").equals(dest)) {
                return error("FailedOperation", "There is a " + SIMILAR + running.getKey());
            }
        }
        JsonObject template = templates.get(templateId);
        long duration = number(request, "Duration", template == null ? 0 : number(template, "Duration", 0));
        duration = duration > 0 ? duration : 600;
        String sessionId = "qos-" + UUID.randomUUID();
        JsonObject session = new JsonObject();
        session.addProperty("SrcPublicIpv4", src);
        session.add("DestIpv4", dest);
        session.addProperty("Duration", duration);
        session.addProperty("End", now + duration);
        sessions.put(sessionId, session);
        JsonObject response = new JsonObject();
        response.addProperty("SessionId", sessionId);
        response.addProperty("Duration", duration);
        return response;
    }

    /** getNode and reportTestSpeedWithSessionID: signed bodies only. */
    JsonObject probeEndpoint(HttpExchange exchange, String body) throws Exception {
        JsonObject reply = new JsonObject();
        if (!NativeCore.sha256("YOUR_SIGN_SECRET" + body).equals(exchange.getRequestHeaders().getFirst("X-Signature"))) {
            reply.addProperty("ResultCode", 401);
            reply.addProperty("DebugInfo", "bad signature");
            return reply;
        }
        if (exchange.getRequestURI().getPath().endsWith("getNode")) {
            nodeRequests++;
            JsonObject node = new JsonObject();
            node.addProperty("ID", 1);
            node.addProperty("Name", "loopback");
            node.addProperty("SpeedTestIp", "127.0.0.1");
            node.addProperty("ContrastIp", "127.0.0.1");
            JsonArray nodes = new JsonArray();
            nodes.add(node);
            reply.add("Nodes", nodes);
        } else {
            reports.add(JsonParser.parseString(body).getAsJsonObject());
        }
        reply.addProperty("ResultCode", 0);
        return reply;
    }
}
