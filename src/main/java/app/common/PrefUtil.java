/*
 * Reads, writes and removes single string values in the shared preferences that
 * PrefManager.getInstance opens for the given context.
 */
package app.common;

import android.content.Context;

import app.config.PrefManager;

/** Single preference values, kept in PrefManager's preferences. */
public class PrefUtil {
    /**
     * A missing key gives "" rather than null.
     */
    public static String getString(Context context, String key) {
        return PrefManager.getInstance(context).prefs.getString(key, "");
    }

    public static void set(Context context, String key, String value) {
        PrefManager.getInstance(context).setData(key, value);
    }

    public static void clearKey(Context context, String key) {
        PrefManager.getInstance(context).prefs.edit().remove(key).apply();
    }
}
