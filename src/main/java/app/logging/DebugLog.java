/*
 * Passes both calls on to AppLog, which writes nothing until enabled.
 */
package app.logging;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class DebugLog {
    public static void write(String msg) {
        AppLog.log(msg);
    }

    public static void writeTagged(String logTag, String msg) {
        AppLog.log(logTag, msg);
    }
}
