/* Stand-in for the Naver login SDK's token store (OAuthLoginPreferenceManager), kept in
   SharedPreferences. The constructor keeps the context for all; a_2's values are its keys:
   b() reads one (EXPIRES_AT a Long, the others text), set(value) writes one. The same store is
   used by the SDK under its other names (lib.auth.login.token.store.TokenStore). */
package d.i.a.a.d;

import android.content.Context;
import android.content.SharedPreferences;

public class c_2 {

    private static Context context;

    public c_2(Context context) {
        c_2.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("naver_login", Context.MODE_PRIVATE);
    }

    public enum a_2 {
        ACCESS_TOKEN, REFRESH_TOKEN, EXPIRES_AT, TOKEN_TYPE, LAST_ERROR_CODE, LAST_ERROR_DESC;

        public Object b() {
            return this == EXPIRES_AT ? (Object) prefs().getLong(name(), 0L) : prefs().getString(name(), "");
        }

        public void set(String value) {
            prefs().edit().putString(name(), value).apply();
        }
    }
}
