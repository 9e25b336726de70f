package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DataMap;
import lib.common.util.DataUtils;

/**
 * The app's preferences (keys such as PUSH_KEY, SERVER_IP, member_id, password_dec, PASSWORD).
 * getInstance must run before the static instance is used; BaseApplication does it first.
 */
public class PrefManager {
    public static final String NAME = "ghealth";
    public static PrefManager instance;

    public SharedPreferences prefs;

    public static PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager();
        }
        instance.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public void setData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores the member's login fields; a field the member lacks is removed. */
    public void saveMember(Context context, DataMap member) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[]{"member_id", "password_dec", "PASSWORD"}) {
            editor.putString(key, DataUtils.getString(member, key));
        }
        editor.apply();
    }
}
