package com.dralafen.net.api;

import com.dralafen.net.http.parser.ResponseParser;
import com.dralafen.net.http.util.ContentType;

import java.nio.charset.Charset;

/**
 * The expected response of a request: its name, target class, parser and content type.
 */
public interface HttpRequest {
    boolean hasName();

    String getName();

    Charset getCharset();

    Class getTargetClass();

    ResponseParser getParser();

    ContentType getContentType();
}
