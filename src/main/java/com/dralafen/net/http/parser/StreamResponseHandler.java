package com.dralafen.net.http.parser;

/**
 * Marker interface; declares nothing beyond what ResponseParser declares.
 */
public interface StreamResponseHandler extends ResponseParser {

}
