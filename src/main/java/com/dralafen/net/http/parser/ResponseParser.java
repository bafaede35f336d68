package com.dralafen.net.http.parser;

import com.dralafen.net.api.HttpRequest;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Observer;

public interface ResponseParser {

    /**
     * Builds a result object from the response stream, charset and observer.
     */
    public Object parse(final HttpRequest httpRequest, InputStream is, Charset charSet, Observer observer);

}
