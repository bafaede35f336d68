/*
 * Describes an expected response: a name, the class to produce, the parser for it, and the content
 * type from which getCharset reads.
 */
package com.dralafen.net.chain.http;

import com.dralafen.net.api.HttpRequest;
import com.dralafen.net.http.util.ContentType;
import com.dralafen.net.http.parser.ResponseParser;
import com.dralafen.util.StringUtils;

import java.nio.charset.Charset;

public class ResultType implements HttpRequest {


    private ContentType contentType;
    private final String name;
    private final Class targetClass;
    private final ResponseParser parser;

    public ResultType(String name, Class targetClass, ResponseParser parser, ContentType contentType) {
        // Every argument is stored as given; none is checked for null.
        this.name = name;
        this.contentType = contentType;
        this.targetClass = targetClass;
        this.parser = parser;
    }


    @Override
    public boolean hasName() {
        return StringUtils.isNotEmpty(name);
    }


    @Override
    public String getName() {
        return name;
    }



    @Override
    public Charset getCharset() {
        // Returns null when no content type was given; otherwise returns the content type's own
        // charset.
        return contentType != null ? contentType.getCharset() : null;
    }


    @Override
    public Class getTargetClass() {
        return targetClass;
    }


    @Override
    public ResponseParser getParser() {
        return parser;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }
}
