/* Stand-in for the Naver login SDK's token store under its other names (used at logout). It is
   the same store as d.i.a.a.d.c_2: Key.X.setValue writes key X, setAuthMode writes the last error
   code. */
package lib.auth.login.token.store;

import android.content.Context;

import d.i.a.a.d.c_2;

public class TokenStore {

    public TokenStore(Context context) {
        new c_2(context);
    }

    public void setAuthMode(AuthMode mode) {
        c_2.a_2.LAST_ERROR_CODE.set(mode.name());
    }

    public enum Key {
        ACCESS_TOKEN, REFRESH_TOKEN, LAST_ERROR_DESC;

        public void setValue(String value) {
            c_2.a_2.valueOf(name()).set(value);
        }
    }
}
