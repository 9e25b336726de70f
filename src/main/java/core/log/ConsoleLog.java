package core.log;

import lib.common.util.AppLog;

/** Hands on to AppLog. */
public class ConsoleLog {
    public static void print(String msg) {
        AppLog.log(msg);
    }
}
