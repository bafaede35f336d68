package com.dralafen.net.http.util;

import com.dralafen.net.http.RequestParams;
import com.dralafen.net.chain.http.RequestExecutionException;
import com.dralafen.net.chain.http.RequestSession;

/**
 * result is read straight after session.execute returns, so the listener callbacks must have run
 * by then for a value to be seen.
 */
public class AsyncTaskRunner {
    private volatile RequestSession session;

    Object result;

    public AsyncTaskRunner(RequestSession requestSession) {
        this.session = requestSession;
        if (requestSession == null) {
            throw new IllegalArgumentException("An error occured while HttpAsyncTask init requestSession or reqUrl must not be null!");
        }
        session.setListener(new ResultCallback(this, null));
        result = null;
    }

    public Object execute(final RequestParams params) throws RequestExecutionException {
        result = null;
        session.execute(params);
        if (result == null) {
            result = null;
        } else if (result instanceof Exception) {
            // An error delivered through onError is rethrown wrapped. A null result or data is
            // returned as is.
            throw new RequestExecutionException((Exception) result);
        }

        return result;
    }
}
