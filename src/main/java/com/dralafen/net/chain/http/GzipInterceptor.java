/*
 * Intercepts HttpClient responses and swaps the response entity for a GzipEntity wrapper when the
 * entity's Content-Encoding header lists a gzip element.
 */
package com.dralafen.net.chain.http;

import com.dralafen.net.http.ext.entity.mime.GzipEntity;
import com.dralafen.net.http.util.HeaderUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

class GzipInterceptor
        implements HttpResponseInterceptor {
    final HttpEngine owner;

    GzipInterceptor(HttpEngine engine) {
        this.owner = engine;
    }

    public void process(HttpResponse response, HttpContext context) {
        // A response with no entity, or with no Content-Encoding header, passes through untouched.
        if (response.getEntity() == null)
            return;
        Header contentEncoding = response.getEntity().getContentEncoding();
        if ((contentEncoding == null) || (!HeaderUtils.containsElement(contentEncoding, "gzip")))
            return;
        response.setEntity(new GzipEntity(response.getEntity()));
    }
}
