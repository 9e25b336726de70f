/*
 * Passes the key removal on to PrefUtil.clearKey.
 */
package common.util;

import android.content.Context;

import app.common.PrefUtil;

/** Hands on to PrefUtil. */
public class PrefsHelper {
    public static void clearKey(Context context, String key) {
        PrefUtil.clearKey(context, key);
    }
}
