/*
 * Passes request events to a ResultHandler, dropping the Request argument; while the handler is
 * null, every callback does nothing.
 */
package com.dralafen.net.chain.http;

import com.dralafen.net.Listener;
import com.dralafen.net.Request;
import com.dralafen.net.api.ApiResult;
import com.dralafen.net.api.ResultHandler;

public class ResultListener
        implements Listener {
    private ResultHandler handler;

    public ResultListener(ResultHandler resultHandler) {
        this.handler = resultHandler;
    }

    @Override
    public void onResponse(Request request) {
        if (this.handler == null)
            return;
        this.handler.onResponse();
    }

    @Override
    public void onError(Request request, Exception error) {
        if (this.handler == null)
            return;
        this.handler.onError(error);
    }

    @Override
    public void onProgress(Request request, int progress) {
        if (this.handler == null)
            return;
        this.handler.onProgress(progress);
    }

    @Override
    public void onResult(Request request, Object body) {
        // The cast sits outside the try, so a body that is not an ApiResult throws a plain
        // ClassCastException, even when the handler is null.
        ApiResult result = (ApiResult) body;
        try {

            if (this.handler == null)
                return;
            Object content=result.getContent();
            // Content set through overrideContent goes to onOverridden; any other content goes to
            // onResult.
            if(result.isOverridden()){
                this.handler.onOverridden(content);
            }else{
                this.handler.onResult(content);
            }
        } catch (ClassCastException e) {
            // Only ClassCastExceptions raised inside the handler calls reach here, and they are
            // rethrown with a prefixed message.
            throw new ClassCastException("An error occurs on handler httprequest result" + e.getMessage());
        }
    }

    @Override
    public void onStatus(Request request, int status) {
        if (this.handler == null)
            return;
        handler.onStatus(status);
    }
}
