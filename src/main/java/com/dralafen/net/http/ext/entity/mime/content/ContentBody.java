package com.dralafen.net.http.ext.entity.mime.content;

import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor
{
    void writeTo(final OutputStream out);
    String getFilename();
}
