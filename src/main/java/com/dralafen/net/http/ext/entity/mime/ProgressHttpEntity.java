package com.dralafen.net.http.ext.entity.mime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Wraps an entity so that every byte its writeTo emits is reported to the observer as a running
 * total. All other calls go straight to the wrapped entity.
 */
public class ProgressHttpEntity implements HttpEntity {
    private Observer observer;
    private HttpEntity entity;

    public ProgressHttpEntity(HttpEntity entity, final Observer observer) {
        this.entity = entity;
        this.observer = observer;
    }

    public void consumeContent() throws IOException {
        entity.consumeContent();
    }

    public InputStream getContent() throws IOException {
        return entity.getContent();
    }

    public Header getContentEncoding() {
        return entity.getContentEncoding();
    }

    public long getContentLength() {
        return entity.getContentLength();
    }

    public Header getContentType() {
        return entity.getContentType();
    }

    public boolean isChunked() {
        return entity.isChunked();
    }

    public boolean isRepeatable() {
        return entity.isRepeatable();
    }

    public boolean isStreaming() {
        return entity.isStreaming();
    }

    public void writeTo(OutputStream out) throws IOException {
        // A fresh counting stream is made on each call, so a repeated write starts counting from
        // zero again.
        entity.writeTo(new ProgressOutputStream(out, observer, getContentLength()));
    }
}
