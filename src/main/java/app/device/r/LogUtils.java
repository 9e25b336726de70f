package app.device.r;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class LogUtils {
    public static void log(String logTag, String msg) {
        AppLog.log(logTag, msg);
    }
}
