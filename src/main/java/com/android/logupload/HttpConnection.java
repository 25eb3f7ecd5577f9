/*
 * Holds an OkHttp client with timeouts given in seconds and offers one blocking JSON POST that
 * returns the response body as a string, turning errors from executing the call into
 * ServiceRequestException.
 */
package com.android.logupload;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConnection {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public OkHttpClient client ;
    public final OkHttpClient.Builder clientBuilder;


    /**
     * Timeouts are in seconds, and OkHttp treats 0 as no timeout; the first client only serves as
     * a template for the rebuilt one. A null argument fails when it is unboxed.
     */
    public HttpConnection(final Integer connectionTimeout, final Integer socketTimeout, final Integer requestTimeout) {
        client = new OkHttpClient();
        clientBuilder = client.newBuilder();
        clientBuilder.connectTimeout(connectionTimeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(connectionTimeout, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(requestTimeout, TimeUnit.SECONDS);
        client = clientBuilder.build();
    }

    public String post(String url, String body) throws ServiceRequestException {
        RequestBody requestBody = RequestBody.create(body, JSON_MEDIA_TYPE);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Blocks the calling thread; the body is returned for any HTTP status, errors included,
        // and try-with-resources closes the response.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (IllegalArgumentException | IOException e) {
            // Only the exception's class name and message are kept.
            throw new ServiceRequestException(e.getClass().getName() + "-" + e.getMessage());
        }
    }
}
