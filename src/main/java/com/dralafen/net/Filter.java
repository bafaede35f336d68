package com.dralafen.net;

public interface Filter {
    void passResponse(ResponseSink out, Request request);

    void passError(ResponseSink out, Request request, Exception error);

    void passResult(ResponseSink out, Request request, Object result);

    void passBody(ResponseSink out, Request request, Object body);
}
