package com.dralafen.net.http.ext.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringBody extends AbstractContentBody {
    private final byte[] content;
    private final Charset charset;

    public StringBody(final String text, Charset charset) {
        super("text/plain");
        this.charset = charset != null ? charset : Charset.forName("UTF-8");
        this.content = text.getBytes(this.charset);
    }

    @Override
    public void writeTo(final OutputStream out) {
        try {
            out.write(content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getCharset() {
        return charset.name();
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public long getContentLength() {
        return content.length;
    }
}
