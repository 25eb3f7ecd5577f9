package com.tencentcloudapi.common.http;

import com.tencentcloudapi.common.exception.TencentCloudSDKException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the cloud-API SDK's HTTP client: a JSON POST with a signature header; timeouts in
 * seconds, 0 for none. Answers the body, or throws with the server's text on an error status.
 */
public class HttpConnection {
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * writeTimeout is ignored in this stub, unlike the SDK's client, which applies it as the write
     * timeout.
     */
    public HttpConnection(Integer connectTimeout, Integer readTimeout, Integer writeTimeout) {
        this.connectTimeout = connectTimeout * 1000;
        this.readTimeout = readTimeout * 1000;
    }

    public String post(String url, String body, String sign) throws TencentCloudSDKException {
        return post((HttpURLConnection) open(url), body, Map.of("X-Signature", sign));
    }

    private static java.net.URLConnection open(String url) throws TencentCloudSDKException {
        try {
            return new URL(url).openConnection();
        } catch (IOException e) {
            throw new TencentCloudSDKException(e.toString());
        }
    }

    /** POSTs body as JSON with the headers on connection. */
    public String post(HttpURLConnection connection, String body, Map<String, String> headers)
            throws TencentCloudSDKException {
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new TencentCloudSDKException("HTTP " + status + ": " + text);
            }
            return text;
        } catch (IOException e) {
            throw new TencentCloudSDKException(e.toString());
        } finally {
            connection.disconnect();
        }
    }
}
