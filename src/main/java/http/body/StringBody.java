/*
 * Encodes the text to bytes once, in the constructor, using the content type's charset, and keeps
 * those bytes. The length is that byte count, and writeTo copies the bytes out in 4096-byte
 * chunks. For example, with UTF-8 the text "é" becomes 2 bytes, so getContentLength answers 2.
 */
package http.body;

import org.apache.http.util.Args;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class StringBody extends AbstractContentBody {
    public final byte[] content;

    public StringBody(String text, org.apache.http.entity.ContentType contentType) {
        super(contentType);
        // The charset comes from the content type; when none is set, ASCII is used.
        Charset charset = contentType.getCharset();
        if (charset == null) {
            charset = org.apache.http.Consts.ASCII;
        }

        String csname = charset.name();

        try {
            this.content = text.getBytes(csname);
        } catch (UnsupportedEncodingException e) {
            // A charset name that getBytes rejects is rethrown as the unchecked
            // UnsupportedCharsetException, so the constructor declares no checked exception.
            throw new UnsupportedCharsetException(csname);
        }


    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public long getContentLength() {
        return (long) this.content.length;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        Args.notNull(outstream, "Output stream");
        InputStream in = new ByteArrayInputStream(this.content);
        byte[] tmp = new byte[4096];

        int l;
        while ((l = in.read(tmp)) != -1) {
            outstream.write(tmp, 0, l);
        }

        outstream.flush();
    }
}
