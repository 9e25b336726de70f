package lib.common.util;

/** AppLog under another name: enabled, tag and log are AppLog's own (static members are inherited). */
public class AppLogger extends AppLog {
    public static void debug(String msg) {
        log(msg);
    }
}
