package app.common;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class LogUtil {
    public static void log(String msg) {
        AppLog.log(msg);
    }
}
