/*
 * Serves a file's bytes, size, name, description and MIME type to DataSource callers. The name
 * defaults to the file's own name when none is given, and the MIME type is kept by the superclass.
 */
package org.valvovik.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A {@link DataSource} backed by a file.
 */
public class FileDataSource extends DataSource {

    private final File file;
    private final String name;
    private final String description;

    /**
     * Create a new FileDataSource
     *
     * @param file the file
     * @param name the name, or null to use the file's name
     */
    public FileDataSource(final File file, final String name, final String MimeType, final String description) {
        // The MIME type is held by the superclass and returned by getContentType.
        super(MimeType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        if (name != null) {
            this.name = name;
        } else {
            this.name = file.getName();
        }
        this.description = description;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            // Copies the file in 4096-byte chunks, then flushes. The input is closed even when a
            // read or write fails. The output stream is left open for the caller.
            InputStream instream = new FileInputStream(this.file);
            try {
                final byte[] tmp = new byte[4096];
                int l;
                while ((l = instream.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                }
                out.flush();
            } finally {
                instream.close();
            }
        } catch (IOException e) {
            // Any I/O error leaves as the original IOException, with no throws clause needed.
            throw FileDataSource.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getContentType() {
        return getMimeType();
    }

	@Override
	public long getSize() {
		// File.length returns 0 for a file that does not exist.
		return this.file.length();
	}

    // Rethrows the I/O error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
