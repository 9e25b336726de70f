/* Stand-in for the Naver login SDK's OAuthLogin under its other names (used at logout): instance,
   init = set up with the app's context and client; no Naver app registration exists here, so only
   the token store is set up. */
package lib.auth.login.token;

import android.content.Context;

import lib.auth.login.token.store.TokenStore;

public class TokenManager {

    public static TokenManager instance;

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        new TokenStore(context);
    }
}
