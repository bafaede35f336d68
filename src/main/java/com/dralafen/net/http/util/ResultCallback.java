package com.dralafen.net.http.util;

import com.dralafen.net.api.ApiResult;
import com.dralafen.net.chain.ForwardingListener;
import com.dralafen.net.Listener;
import com.dralafen.net.Request;

class ResultCallback extends ForwardingListener {
    final AsyncTaskRunner owner;

    public ResultCallback(AsyncTaskRunner runner, Listener listener) {
        super(listener);
        this.owner = runner;
    }


    @Override
    public void onError(Request request, Exception e) {
        // Only the first error is kept, but a later onResult still overwrites it with data.
        if (owner.result == null) {
            owner.result = e;
        }
        super.onError(request, e);
    }

    @Override
    public void onResult(Request request, Object resultObj) {
        // A result that is not an ApiResult throws ClassCastException here.
        final ApiResult apiResult = (ApiResult) resultObj;
        if (apiResult != null) {
            owner.result = apiResult.getContent();
        }
        super.onResult(request, resultObj);
    }
}
