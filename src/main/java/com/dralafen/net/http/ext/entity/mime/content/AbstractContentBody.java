package com.dralafen.net.http.ext.entity.mime.content;

public abstract class AbstractContentBody implements ContentBody {

    private final String mimeType;
    private final String mediaType;
    private final String subType;

    /**
     * Splits at the first slash: "text/plain" gives media type "text" and subtype "plain". Without
     * a slash, the subtype is null.
     */
    public AbstractContentBody(final String mimeType) {
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType = mimeType;
        int i = mimeType.indexOf('/');
        if (i != -1) {
            this.mediaType = mimeType.substring(0, i);
            this.subType = mimeType.substring(i + 1);
        } else {
            this.mediaType = mimeType;
            this.subType = null;
        }
    }

    public String getMimeType() {
        return mimeType;
    }
}
