package com.dralafen.net.api;

import java.util.Map;

/**
 * A request as sent: its key, headers, the response headers and the expected response.
 */
public interface RequestParams {
    String getKey();

    Map getHeaders();

    Map getResponseHeaders();

    HttpRequest getResponseType();
}
