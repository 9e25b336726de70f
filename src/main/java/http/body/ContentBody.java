/*
 * Contract for a part body: its filename, transfer encoding, length and the writing of its bytes.
 */
package http.body;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {

    String getFilename();

    void writeTo(OutputStream outstream) throws IOException;

    String getTransferEncoding();

    long getContentLength();
}
