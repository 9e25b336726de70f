/*
 * Wraps a caller-supplied stream as a binary body of unknown length. writeTo reads the stream to
 * its end in 4096-byte chunks and closes it in finally, even on failure, so the stream is drained
 * by a single write.
 */
package http.body;

import org.apache.http.util.Args;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamBody extends AbstractContentBody {
    public final InputStream inputStream;
    public final String filename;

    public InputStreamBody(InputStream inputStream, org.apache.http.entity.ContentType contentType, String filename) {
        super(contentType);
        Args.notNull(inputStream, "Input stream");
        this.inputStream = inputStream;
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
        // -1 marks the length as unknown, because nothing is read ahead to measure the stream.
        return -1L;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        Args.notNull(outstream, "Output stream");

        try {
            byte[] tmp = new byte[4096];

            int l;
            while ((l = this.inputStream.read(tmp)) != -1) {
                outstream.write(tmp, 0, l);
            }

            outstream.flush();
        } finally {
            this.inputStream.close();
        }

    }
}
