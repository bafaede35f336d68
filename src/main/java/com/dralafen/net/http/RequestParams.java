package com.dralafen.net.http;

import com.dralafen.net.api.RequestOptions;

import java.util.Map;

/**
 * What a caller sends: HTTP parameters, the request parameters (strings, files, streams, bytes)
 * and the options.
 */
public class RequestParams {
    private final Map<String, String> httpParams;
    private final Map<String, Object> params;
    private final RequestOptions config;

    public RequestParams(Map<String, String> httpParams, Map<String, Object> params, RequestOptions config) {
        this.httpParams = httpParams;
        this.params = params;
        this.config = config;
    }

    public Map<String, String> getHttpParams() {
        return httpParams;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public RequestOptions getConfig() {
        return config;
    }
}
