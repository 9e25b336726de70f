package lib.log;

/** Hands on to lib.common.util.AppLog. */
public class AppLog {
    public static void write(String msg) {
        lib.common.util.AppLog.log(msg);
    }
}
