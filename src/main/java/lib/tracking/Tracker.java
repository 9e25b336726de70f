package lib.tracking;

import android.content.Context;

import app.common.PrefUtil;

/** Clears the given preference key, as PrefsHelper.clearKey does at the same spot in WebViewHomeActivity. */
public class Tracker {
    public static void track(Context context, String key) {
        PrefUtil.clearKey(context, key);
    }
}
