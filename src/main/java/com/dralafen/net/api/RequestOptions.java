package com.dralafen.net.api;

import com.dralafen.net.http.util.ContentType;

public class RequestOptions {
    private final ContentType contentType;

    public RequestOptions(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
