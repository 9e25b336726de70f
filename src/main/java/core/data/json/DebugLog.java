package core.data.json;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class DebugLog {
    public static void log(String logTag, String msg) {
        AppLog.log(logTag, msg);
    }
}
