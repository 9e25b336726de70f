package app.config;

import android.util.Log;

/** The command of the last push message; the home screen opens its page once and clears it. */
public class PushConfig {
    public static String pushCode = "";

    public static void setPushCode(String caller, String code) {
        Log.d("PushConfig", caller + " pushCode:" + code);
        pushCode = code;
    }
}
