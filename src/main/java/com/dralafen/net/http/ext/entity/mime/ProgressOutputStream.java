package com.dralafen.net.http.ext.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Observer;

/**
 * Forwards writes unchanged and, after each one, passes the observer the total bytes written so
 * far as a Long, with a null Observable.
 */
public class ProgressOutputStream extends OutputStream {
    private OutputStream out;
    private Observer observer;
    private long bytesWritten = 0;

    ProgressOutputStream(OutputStream out, Observer observer, long entityContentLength) {
        super();
        this.out = out;
        this.observer = observer;
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        observer.update(null, bytesWritten);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        // Counts the whole array; the ranged overload below counts only count bytes.
        bytesWritten += buffer.length;
        observer.update(null, bytesWritten);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
        bytesWritten += count;
        observer.update(null, bytesWritten);
    }
}
