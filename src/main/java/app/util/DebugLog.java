package app.util;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class DebugLog {
    public static void print(String msg) {
        AppLog.log(msg);
    }
}
