package lib.common.util;

import android.util.Log;

/** The app's one debug log: nothing is written until enabled is set (BaseApplication does). */
public class AppLog {
    public static boolean enabled;
    public static String tag = "AppLog";

    public static void log(String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void log(String logTag, String msg) {
        if (enabled) Log.d(logTag, msg);
    }
}
