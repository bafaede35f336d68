package org.valvovik.source;

import java.io.OutputStream;

/**
 * A named piece of content with a MIME type that can be written to a stream (e.g. a file part of
 * an upload).
 */
public abstract class DataSource {
    private final String mimeType;

    public DataSource(final String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract void writeTo(OutputStream out);

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getContentType();

    public abstract long getSize();
}
