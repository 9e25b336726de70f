/*
 * Passes both calls on to AppLog, which writes nothing until enabled.
 */
package common.core.util;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class Logger {
    public static void log(String msg) {
        AppLog.log(msg);
    }

    public static void logWithTag(String logTag, String msg) {
        AppLog.log(logTag, msg);
    }
}
