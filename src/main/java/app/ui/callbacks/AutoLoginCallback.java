/*
 * Handles the result of an auto-login attempt on the home web view screen. On success it calls two
 * methods on the activity's naverAuth with its context, reads the stored expiry and token type,
 * and starts a NaverProfileTask. On failure it passes the stored last error code to a static call
 * and shows the stored error description as a short toast.
 */
package app.ui.callbacks;

import android.text.TextUtils;
import android.widget.Toast;

import d.i.a.a.b_2;
import d.i.a.a.d.c_2;

import net.talralio.ghealthh2.WebViewHomeActivity;

public class AutoLoginCallback extends b_2 {

    public final WebViewHomeActivity activity;

    public AutoLoginCallback(WebViewHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean success) {
        if (success) {
            activity.naverAuth.a(activity.context);
            activity.naverAuth.b(activity.context);

            new c_2(activity.context);
            Long expiresAt = (Long) c_2.a_2.EXPIRES_AT.b();

            new c_2(activity.context);
            final String type = (String) c_2.a_2.TOKEN_TYPE.b();
            boolean isTokenValid = !TextUtils.isEmpty(type);

            // NaverProfileTask is an inner class of the activity, so it has to be built through
            // the activity instance.
            activity.new NaverProfileTask().execute();

        } else {
            new c_2(activity.context);
            d.i.a.a.d.a_2.b((String) c_2.a_2.LAST_ERROR_CODE.b());
            new c_2(activity.context);
            String errorDesc = (String) c_2.a_2.LAST_ERROR_DESC.b();
            Toast.makeText(activity.context, errorDesc, Toast.LENGTH_SHORT).show();
        }
        return;
    }
}
