package com.dralafen.net.http;

import com.dralafen.net.api.HttpRequest;
import com.dralafen.net.http.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Observer;

/**
 * Reads the whole response of reqUrl as text, telling the observer how many bytes have been read.
 */
public class AbstractResponseParser implements ResponseParser {
    protected final String reqUrl;

    public AbstractResponseParser(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    @Override
    public Object parse(HttpRequest httpRequest, InputStream is, Charset charSet, Observer observer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                if (observer != null)
                    observer.update(null, out.size());
            }
        } catch (IOException e) {
            throw new RuntimeException(reqUrl, e);
        }
        return new String(out.toByteArray(), charSet != null ? charSet : Charset.forName("UTF-8"));
    }
}
