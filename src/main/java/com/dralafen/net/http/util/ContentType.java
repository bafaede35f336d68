package com.dralafen.net.http.util;

import java.nio.charset.Charset;

public class ContentType {
    private final Charset charset;
    private final boolean progressEnabled;

    public ContentType(Charset charset, boolean progressEnabled) {
        this.charset = charset;
        this.progressEnabled = progressEnabled;
    }

    public Charset getCharset() {
        return charset;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }
}
