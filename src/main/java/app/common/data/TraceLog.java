package app.common.data;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class TraceLog {
    public static void trace(String msg) {
        AppLog.log(msg);
    }
}
