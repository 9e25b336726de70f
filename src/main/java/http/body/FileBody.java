/*
 * Sends a file's bytes as a binary body. The length is read from the file on disk each time it is
 * asked for. Each writeTo call opens the file afresh and copies it in 4096-byte chunks.
 */
package http.body;

import org.apache.http.util.Args;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBody extends AbstractContentBody {
    public final File file;
    public final String filename;

    public FileBody(File file, org.apache.http.entity.ContentType contentType, String filename) {
        super(contentType);
        Args.notNull(file, "File");
        this.file = file;
        this.filename = filename;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public long getContentLength() {
        return this.file.length();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        Args.notNull(outstream, "Output stream");
        InputStream in = new FileInputStream(this.file);

        try {
            byte[] tmp = new byte[4096];

            int l;
            while ((l = in.read(tmp)) != -1) {
                outstream.write(tmp, 0, l);
            }

            outstream.flush();
        } finally {
            // Closed in finally so the file handle is released even when a read or a write throws.
            in.close();
        }

    }
}
