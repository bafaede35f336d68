package com.dralafen.net.http.ext.entity.mime.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Part body that streams a file. The file is read only when writeTo runs, so its length can change
 * between getContentLength and the write.
 */
public class FileBody extends AbstractContentBody {

    private final File file;
    private final String filename;
    private final String charset;

    public FileBody(File file) {
        this(file, "application/octet-stream");
    }

    public FileBody(File file, String mimeType) {
        this(file, mimeType, null);
    }

    public FileBody(final File file, final String mimeType, final String charset) {
        this(file, null, mimeType, charset);
    }

    /**
     * The part filename falls back to the file's own name when none is given.
     */
    public FileBody(final File file, final String filename, final String mimeType, final String charset) {
        super(mimeType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        if (filename != null) {
            this.filename = filename;
        } else {
            this.filename = file.getName();
        }
        this.charset = charset;
    }

    @Override
    public void writeTo(final OutputStream out) {
        try {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            InputStream in = new FileInputStream(this.file);
            try {
                // Copies in 4096-byte chunks and flushes at the end. The input is closed even when
                // a write fails.
                byte[] tmp = new byte[4096];
                int l;
                while ((l = in.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                }
                out.flush();
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            // Any failure, including a missing file, reaches the caller as an unchecked throw.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        // File.length() gives 0 for a missing file, so such a file reports zero length.
        return this.file.length();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
