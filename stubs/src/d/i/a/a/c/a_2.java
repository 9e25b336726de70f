/* Stand-in for the Naver login SDK's connection helper: b(...) GETs url with the given
   Authorization header and returns the body in c (null when the request fails). The third,
   fourth and sixth arguments (null, null, false at the app's call) are not used. */
package d.i.a.a.c;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

    public String c;

    public static a_2 b(Context context, String url, String unused1, String unused2,
                        String authorization, boolean unused3) {
        a_2 response = new a_2();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", authorization);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                response.c = out.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.w("naver", "request failed: " + url, e);
        }
        return response;
    }
}
