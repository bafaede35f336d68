package com.dralafen.net.http.ext.entity.mime.content;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Part body that drains a stream. writeTo closes the stream, so the body can be written out only
 * once.
 */
public class InputStreamBody extends AbstractContentBody {

    private final InputStream in;
    private final String filename;

    public InputStreamBody(final InputStream in, final String filename) {
        this(in, "application/octet-stream", filename);
    }

    public InputStreamBody(final InputStream in, final String mimeType, final String filename) {
        super(mimeType);
        if (in == null) {
            throw new IllegalArgumentException("Input stream may not be null");
        }
        this.in = in;
        this.filename = filename;
    }

    @Override
    public void writeTo(final OutputStream out) {
        try {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            try {
                byte[] tmp = new byte[4096];
                int l;
                while ((l = this.in.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                }
                out.flush();
            } finally {
                // Closed whether or not the copy succeeds; the stream belongs to this body once it
                // is passed in.
                this.in.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        // Length is unknown before reading, so -1 is returned.
        return -1;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
