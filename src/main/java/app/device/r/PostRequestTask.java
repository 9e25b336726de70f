/*
 * Runs one form POST off the main thread: doInBackground URL-encodes every params entry into a
 * body, sends it to urls[0] and reads the whole answer as UTF-8 text. Any exception is kept in
 * error instead of being thrown, and onPostExecute, back on the main thread, picks onError or
 * onResponse from that field. The listener gets exactly one of the two calls per finished task.
 */
package app.device.r;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the params as a form to the url given to execute(), then hands the answer (or the
 * failure) to the listener on the main thread.
 */
public class PostRequestTask extends AsyncTask<String, Void, String> {

    public final HashMap params;
    public final ConnectionConfig.ResponseListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
     * first, so no other guard is needed.
     */
    public Throwable error;

    public PostRequestTask(HashMap params, ConnectionConfig.ResponseListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are encoded as UTF-8 with '&' only between pairs, so {a=1, b=x y}
            // becomes "a=1&b=x+y"; an empty map sends an empty body.
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            // Only the first url passed to execute is used.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds each for connecting and for waiting on data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // HttpURLConnection throws here for an error status, so such answers reach onError
            // rather than onResponse.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Nothing is rethrown; the error is handed to the listener later.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onResponse(response);
        }
    }
}
