package lib.device.scale.log;

import lib.common.util.AppLog;

/** The scale's log, with a switch of its own on top of AppLog's. */
public class DeviceLogger {
    public static boolean enabled;

    public static void log(String msg) {
        if (enabled) AppLog.log("DeviceLogger", msg);
    }
}
