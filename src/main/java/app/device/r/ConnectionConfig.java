package app.device.r;

import android.content.Context;

import com.kitnew.ble.utils.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The licence server's address and the file helpers of the licence check.
 */
public class ConnectionConfig {

    public interface ResponseListener {
        void onError(Throwable throwable);

        void onResponse(String response);
    }

    /** The licence server root comes from the "ghealth.licence" setting. */
    public static String buildUrl(String path) {
        return System.getProperty("ghealth.licence", "http://localhost:8390/") + path;
    }

    /** The file's text, or null when it is missing or unreadable. */
    public static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the content encoded with EncryptUtils.a, the form readers decode with EncryptUtils.b. */
    public static void writeFile(String content, String path) {
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(EncryptUtils.a(content).getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.log("writeFile failed: ", e.toString());
        }
    }

    /** The app's files folder, ending with a separator so a file name can be appended. */
    public static String getDataDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
