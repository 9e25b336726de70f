package app.account;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

import app.config.PrefManager;
import app.util.DataMap;
import lib.common.util.DataUtils;

/**
 * The logged-in member (the MEMBER map the server returns), kept as JSON in PrefManager's
 * preferences.
 */
public class AccountManager {
    public static final String KEY = "ACCOUNT";
    /** The app's version name and version code as text, set by IntroActivity. */
    public static String versionName;
    public static String versionCodeText;

    /** The stored account, empty when none is stored. */
    public static DataMap loadAccount(Context context) {
        String json = PrefManager.getInstance(context).prefs.getString(KEY, null);
        return new DataMap().parse(new Gson().fromJson(json, Map.class));
    }

    public static void saveAccount(Context context, DataMap account) {
        PrefManager.getInstance(context).setData(KEY, new Gson().toJson(account));
    }

    public static boolean isLoggedIn(Context context) {
        return !DataUtils.isEmpty(DataUtils.getString(loadAccount(context), "member_id"));
    }

    /** Logs out: drops the account and the stored login fields; push key and server stay. */
    public static void clearAll(Context context) {
        PrefManager.getInstance(context).prefs.edit().remove(KEY).remove("member_id")
                .remove("password_dec").remove("PASSWORD").apply();
    }
}
