package com.dralafen.net.api;

import org.apache.http.Header;

public interface ApiResult {
    String getKey();

    void overrideContent(Object content);

    Object getContent();

    void setContent(Object content);

    boolean isOverridden();

    Header getContentType();

    long getContentLength();

    HttpRequest getResponseType();

    void release();
}
