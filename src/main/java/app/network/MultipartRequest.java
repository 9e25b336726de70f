/*
 * Volley string request whose body is a prebuilt Apache HttpEntity. The caller fills
 * multipartBuilder, builds entity and must assign it before queueing, because getBody and
 * getBodyContentType both dereference it. getBody streams the entity through ProgressOutputStream
 * into memory, so the whole body is held as one byte array. Responses are decoded with a charset
 * taken from the response headers, and any failure there becomes a ParseError.
 */
package app.network;

import app.ble.scan.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultipartRequest extends StringRequest
{
    public final ProgressListener progressListener;

    public HttpEntity entity;
    /**
     * For a stream part, holds the extension that becomes part of its filename, under the same key
     * as in streamParts.
     */
    public Map<String, String> stringParts = new HashMap<String, String>();
    public Map<String, InputStream> streamParts = new HashMap<String, InputStream>();
    /**
     * Byte total for progress; while it stays 0, no percentage is computed.
     */
    public long contentLength = 0;
    public Map<String, File> fileParts = new HashMap<String, File>();
    /**
     * Returned as is by getHeaders, so it takes the place of Volley's default headers and is empty
     * unless a caller fills it.
     */
    public Map<String, String> headers = new HashMap<String, String>();
    public MultipartEntityBuilder multipartBuilder = MultipartEntityBuilder.create();
    /**
     * Text fields; each becomes a text part when the caller builds the entity.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public MultipartRequest(int mMethod, String mUrl, Response.Listener<String> mListener, Response.ErrorListener mErrorListener, ProgressListener progressListener)
    {
        super(mMethod, mUrl, mListener, mErrorListener);
        this.progressListener = progressListener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response)
    {
        try {
            String bodyStr = new String(response.data, Utils.parseCharset(response.headers));
            return Response.success(bodyStr, Utils.parseCacheHeaders(response));
        } catch (Exception e) {
            // Volley hands this error to the error listener instead of the response listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            entity.writeTo(new ProgressOutputStream(result, contentLength, progressListener));
        } catch (IOException e) {
            // On failure the bytes written so far are still returned, so the body can be partial.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            e.printStackTrace();
        }
        return result.toByteArray();
    }

    /**
     * Must come from the same entity that getBody() writes, so the boundary in the header matches the
     * body.
     */
    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Counts the bytes written. ProgressListener declares no callbacks, so the computed
     * percentage is not reported anywhere.
     */
    public static class ProgressOutputStream extends FilterOutputStream {

        public final ProgressListener listener;
        public long totalBytes;
        public long bytesWritten;

        public ProgressOutputStream(OutputStream proxy, long totalBytes, ProgressListener listener) {
            super(proxy);
            this.totalBytes = totalBytes;
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(int idx) throws IOException {
            out.write(idx);
            if (listener != null) {
                bytesWritten++;
                if(totalBytes > 0) {
                    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                    // 51200 / 2048 = 25. The totalBytes guard prevents division by zero.
                    long percent = bytesWritten * 100 / totalBytes;
                }
            }
        }

        /**
         * FilterOutputStream's own array write forwards one byte at a time through write(int).
         * This override passes the slice to the wrapped stream in one call and adds length once.
         */
        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            if (listener != null) {
                bytesWritten += length;
                if(totalBytes > 0) {
                    long percent = bytesWritten * 100 / totalBytes;
                }
            }
        }
    }

    public interface ProgressListener {
    }
}
