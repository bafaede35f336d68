package com.dralafen.net.http.ext.entity.mime;

import com.dralafen.net.http.ext.entity.mime.content.ContentBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data entity built from named parts.
 */
public class MultipartBuilder extends AbstractHttpEntity {
    private final String boundary = "----" + Long.toHexString(System.nanoTime());
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartBuilder() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] header(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFilename() != null)
            sb.append("; filename=\"").append(body.getFilename()).append('"');
        sb.append("\r\nContent-Type: ").append(body.getMimeType());
        if (body.getCharset() != null)
            sb.append("; charset=").append(body.getCharset());
        sb.append("\r\nContent-Transfer-Encoding: ").append(body.getTransferEncoding()).append("\r\n\r\n");
        return sb.toString().getBytes();
    }

    private byte[] end() {
        return ("--" + boundary + "--\r\n").getBytes();
    }

    @Override
    public long getContentLength() {
        long length = end().length;
        for (int i = 0; i < bodies.size(); i++) {
            if (bodies.get(i).getContentLength() < 0)
                return -1;
            length += header(i).length + bodies.get(i).getContentLength() + 2;
        }
        return length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(header(i));
            bodies.get(i).writeTo(out);
            out.write("\r\n".getBytes());
        }
        out.write(end());
        out.flush();
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
