/*
 * Holds one outgoing HTTP request: the HttpClient request object, its listener, request headers,
 * charset, expected response type, key and options, all fixed at construction. Only
 * responseHeaders is created here, as an empty map for later filling.
 */
package com.dralafen.net.chain.http;

import com.dralafen.net.api.HttpRequest;
import com.dralafen.net.api.RequestOptions;
import com.dralafen.net.api.RequestParams;
import com.dralafen.net.api.ResponseListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestData  implements RequestParams {

    private final HttpUriRequest request;
    private final ResponseListener listener;
    private final Charset charset;
    private final Map headers;
    private final String key;
    private final Map responseHeaders;

    private final HttpRequest responseType;
    private final RequestOptions options;
    RequestData(HttpUriRequest httpRequest, ResponseListener listener, Map headers, Charset charset, HttpRequest responseType, String reqKey,RequestOptions options)
    {
        this.request = httpRequest;
        this.listener = listener;
        // The map is kept by reference, so later changes the caller makes to it show through
        // getHeaders.
        this.headers = headers;
        this.responseHeaders = new HashMap();
        this.charset = charset;
        this.responseType = responseType;
        this.key = reqKey;
        this.options=options;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public Map getResponseHeaders() {
        // Returns the live map itself, so callers add response headers directly into it.
        return responseHeaders;
    }

    @Override
    public HttpRequest getResponseType() {
        return responseType;
    }

    public HttpUriRequest getRequest()
    {
        return this.request;
    }

    public ResponseListener getListener()
    {
        return this.listener;
    }

    public Charset getCharset()
    {
        return this.charset;
    }
    @Override
    public String toString(){
        // With a null header string and key k1, the result is the URI text followed by
        // ",,REQKEY:k1".
        String str=HttpEngine.mapToString(this.headers);
        return new StringBuilder().append(this.request.getURI().toString()).append(",")
                .append(str==null?"":str).append(",REQKEY:").append(key).toString();
    }
}
