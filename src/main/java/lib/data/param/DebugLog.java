package lib.data.param;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class DebugLog {
    public static void write(String logTag, String msg) {
        AppLog.log(logTag, msg);
    }
}
