/*
 * Checked ExecutionException subtype whose only constructor takes just a cause.
 */
package com.dralafen.net.chain.http;

import java.util.concurrent.ExecutionException;

public class RequestExecutionException
        extends ExecutionException {
    public RequestExecutionException(Throwable cause) {
        super(cause);
    }
}
