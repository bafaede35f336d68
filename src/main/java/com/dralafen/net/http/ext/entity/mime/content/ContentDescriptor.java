package com.dralafen.net.http.ext.entity.mime.content;

public interface ContentDescriptor {
    String getMimeType();
    String getCharset();
    String getTransferEncoding();
    long getContentLength();
}
