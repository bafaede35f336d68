package com.dralafen.net.http.ext.entity.mime.content;

import java.io.OutputStream;

/**
 * Part body backed by the array as given, not a copy, so later changes to it show in what is sent.
 * Length is the array length.
 */
public class ByteArrayBody extends AbstractContentBody {

    private final byte[] data;
    private final String filename;

    public ByteArrayBody(final byte[] data, final String filename) {
        this(data, "application/octet-stream", filename);
    }

    public ByteArrayBody(final byte[] data, final String mimeType, final String filename) {
        super(mimeType);
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        }
        this.data = data;
        this.filename = filename;
    }

    @Override
    public void writeTo(final OutputStream out) {
        try {
            out.write(this.data);
        } catch (Throwable e) {
            // ContentBody.writeTo declares no checked exceptions, so the IOException is rethrown
            // unchecked.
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
        return this.data.length;
    }

    /**
     * The unchecked cast lets a checked exception pass without a throws clause. It always throws;
     * the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
