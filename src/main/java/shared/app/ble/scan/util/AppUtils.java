/*
 * Static helpers: the installed version name, read through the package manager, and a blank-string
 * test that defers to DataUtils.isEmpty.
 */
package shared.app.ble.scan.util;

import android.content.Context;

import lib.common.util.DataUtils;

public class AppUtils {
    /** The installed version name, "" if the package lookup fails. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isBlank(String value) {
        // Blank means exactly what DataUtils.isEmpty counts as empty, null handling included.
        return DataUtils.isEmpty(value);
    }
}
