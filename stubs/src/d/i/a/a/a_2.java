/* Stand-in for the Naver login SDK's OAuthLogin: a = the instance, c = init, d = log in,
   a(ctx)/b(ctx) = the stored access/refresh token. No Naver app or account exists here: a login
   fails at once, with its error kept in the token store (d.i.a.a.d.c_2), and the handler is told
   a(false). */
package d.i.a.a;

import android.app.Activity;
import android.content.Context;

import d.i.a.a.d.c_2;

public class a_2 {

    public static a_2 a;

    public void c(Context context, String clientId, String clientSecret, String clientName) {
        new c_2(context);
    }

    public void d(Activity activity, b_2 handler) {
        new c_2(activity);
        c_2.a_2.LAST_ERROR_CODE.set(d.i.a.a.d.a_2.LOGIN_UNAVAILABLE.name());
        c_2.a_2.LAST_ERROR_DESC.set("no Naver app or account on this device");
        handler.a(false);
    }

    public String a(Context context) {
        new c_2(context);
        return (String) c_2.a_2.ACCESS_TOKEN.b();
    }

    public String b(Context context) {
        new c_2(context);
        return (String) c_2.a_2.REFRESH_TOKEN.b();
    }
}
