/*
 * Forwards every event unchanged to the sink it is given, so the event moves on to the
 * neighbouring node; subclasses override only the events they end or change.
 */
package com.dralafen.net.chain.filter;

import com.dralafen.net.Filter;
import com.dralafen.net.Request;
import com.dralafen.net.ResponseSink;

public class PassThroughFilter
        implements Filter {
    @Override
    public void passResponse(ResponseSink out, Request request) {
        out.onResponse(request);
    }

    @Override
    public void passError(ResponseSink out, Request request, Exception error) {
        out.onError(request, error);
    }

    @Override
    public void passResult(ResponseSink out, Request request, Object result) {
        out.onResult(request, result);
    }

    @Override
    public void passBody(ResponseSink out, Request request, Object body) {
        out.onBody(request, body);
    }
}
