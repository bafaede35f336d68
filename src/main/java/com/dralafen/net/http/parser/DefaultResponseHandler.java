package com.dralafen.net.http.parser;

import com.dralafen.net.http.AbstractResponseParser;

/**
 * Adds no behaviour; everything comes from AbstractResponseParser, given the request URL.
 */
public class DefaultResponseHandler extends AbstractResponseParser {

    public DefaultResponseHandler(String reqUrl) {
        super(reqUrl);
    }

}
