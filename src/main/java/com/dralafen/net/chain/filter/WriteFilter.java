/*
 * Ends body events at the chain's head by giving the body to the request's body writer; an
 * IOException is rethrown unchecked so it reaches the onBody caller.
 */
package com.dralafen.net.chain.filter;

import com.dralafen.net.Request;
import com.dralafen.net.ResponseSink;

import java.io.IOException;

public class WriteFilter extends PassThroughFilter {
    @Override
    public void passBody(ResponseSink out, Request request, Object body) {
        try {
            request.getBodyWriter().writeBody(body);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
