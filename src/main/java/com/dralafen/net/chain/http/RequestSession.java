package com.dralafen.net.chain.http;

import com.dralafen.net.Listener;
import com.dralafen.net.Request;
import com.dralafen.net.chain.FilterChain;
import com.dralafen.net.http.RequestParams;
import com.dralafen.net.http.parser.DefaultResponseHandler;
import com.dralafen.net.http.util.ContentType;
import com.dralafen.net.http.util.DownloadProgressObserver;
import com.dralafen.net.http.util.RequestBuilder;
import com.dralafen.net.http.util.UploadProgressObserver;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One request to url: sent by the engine (POST with parameters, GET without), then its response
 * and result run through the session's filter chain to the listener.
 */
public class RequestSession implements Request, Request.BodyWriter {
    private final HttpEngine engine;
    private final String url;
    private final FilterChain chain = new FilterChain();
    private Listener listener;
    private volatile boolean closed = true;
    private Object body;

    public RequestSession(HttpEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Listener getListener() {
        return listener;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public BodyWriter getBodyWriter() {
        return this;
    }

    @Override
    public void writeBody(Object body) {
        this.body = body;
    }

    public void execute(RequestParams params) {
        closed = false;
        HttpUriRequest request = params.getParams() != null && !params.getParams().isEmpty() ? new HttpPost(url) : new HttpGet(url);
        ContentType contentType = params.getConfig().getContentType();
        Charset charset = contentType != null && contentType.getCharset() != null ? contentType.getCharset() : Charset.forName("UTF-8");
        try {
            RequestBuilder.applyParams(request, params, charset, new UploadProgressObserver(this, listener, 0));
            HttpResponse response = engine.execute(request);
            chain.onResponse(this);
            if (listener != null)
                listener.onStatus(this, response.getStatusLine().getStatusCode());
            ResultType type = new ResultType("string", String.class, new DefaultResponseHandler(url), contentType);
            ResponseWrapper result = new ResponseWrapper(type, response.getEntity(), url);
            try {
                if (result.getContent() instanceof InputStream)
                    result.setContent(type.getParser().parse(type, (InputStream) result.getContent(), charset,
                            new DownloadProgressObserver(this, listener, result.getContentLength())));
                chain.onResult(this, result);
            } finally {
                result.release();
            }
        } catch (Exception e) {
            chain.onError(this, e);
        } finally {
            closed = true;
        }
    }
}
