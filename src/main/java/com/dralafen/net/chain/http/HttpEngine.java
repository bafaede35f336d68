package com.dralafen.net.chain.http;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs the HTTP requests of the sessions: retries through RetryHandler and reads gzip replies
 * unpacked.
 */
public class HttpEngine {
    private final DefaultHttpClient client;

    public HttpEngine() {
        client = new DefaultHttpClient();
        client.setHttpRequestRetryHandler(new RetryHandler());
        client.addResponseInterceptor(new GzipInterceptor(this));
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * "key:value;key:value", or null for an empty map.
     */
    public static String mapToString(Map map) {
        if (map == null || map.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append(entry.getKey()).append(':').append(entry.getValue());
            if (it.hasNext())
                sb.append(';');
        }
        return sb.toString();
    }
}
