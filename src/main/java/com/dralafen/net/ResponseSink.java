package com.dralafen.net;

/**
 * Where a filter hands each event on.
 */
public interface ResponseSink {
    void onResponse(Request request);

    void onError(Request request, Exception error);

    void onResult(Request request, Object result);

    void onBody(Request request, Object body);
}
