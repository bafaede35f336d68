package com.dralafen.net;

import java.util.Collection;

public interface Chain {
    void addFilter(Filter filter);

    void addFilters(Collection list);

    void onResponse(Request request);

    void onError(Request request, Exception error);

    void onResult(Request request, Object result);

    void onBody(Request request, Object body);
}
