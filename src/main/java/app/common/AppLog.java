/*
 * Passes both calls on to lib.common.util.AppLog, which writes nothing until enabled.
 */
package app.common;

/** Hands on to lib.common.util.AppLog. */
public class AppLog {
    public static void log(String msg) {
        lib.common.util.AppLog.log(msg);
    }

    public static void debug(String logTag, String msg) {
        lib.common.util.AppLog.log(logTag, msg);
    }
}
