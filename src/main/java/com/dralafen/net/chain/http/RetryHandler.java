/*
 * Decides, after each I/O failure, whether HttpClient sends the request again, and before every
 * yes blocks the calling thread for retryInterval milliseconds. It checks in order: the retry
 * limit, a missing response, three failure kinds it never retries, and last whether an already
 * sent request may be repeated.
 */
package com.dralafen.net.chain.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class RetryHandler
        implements HttpRequestRetryHandler {
    private final int maxRetries;
    private final boolean retryNonIdempotent;
    private long retryInterval;

    public RetryHandler() {
        this(3, true,1);
    }

    public RetryHandler(int maxRetries, boolean retryNonIdempotent,long retryInterval) {
        this.maxRetries = maxRetries;
        this.retryNonIdempotent = retryNonIdempotent;
        this.retryInterval = retryInterval;
    }

    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (exception == null)
            throw new IllegalArgumentException("Exception parameter may not be null");
        if (context == null) {
            throw new IllegalArgumentException("HTTP context may not be null");
        }
        // executionCount counts attempts so far: with maxRetries 3, failures after attempts 1 to 3
        // may retry and the one after attempt 4 ends it, so there are at most 4 attempts.
        if (executionCount > this.maxRetries)
            return false;
        // Checked before the sent flag, so a request that got no response is retried even when it
        // was already sent.
        if ((exception instanceof NoHttpResponseException)) {
            SystemClock.sleep(retryInterval);
            return true;
        }
        if ((exception instanceof InterruptedIOException))
            return false;
        if ((exception instanceof UnknownHostException))
            return false;
        if ((exception instanceof SSLHandshakeException)) {
            return false;
        }
        Boolean b = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = (b != null) && (b.booleanValue());
        // The HTTP method is never checked, so with retryNonIdempotent false any sent request
        // stops here; a missing attribute counts as not sent.
        if (sent && !this.retryNonIdempotent)
            return false;
        SystemClock.sleep(retryInterval);
        return true;

    }
}
