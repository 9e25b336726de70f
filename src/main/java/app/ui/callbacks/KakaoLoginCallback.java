/*
 * Receives the outcome of a user-info request on the home web view screen. g turns a successful
 * user object into a DataMap and passes it to the activity's registerSnsMember. e logs failures,
 * and j reports a closed session with a toast.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.common.LogUtil;
import app.util.DataMap;
import app.common.StringUtil;
import d.e.c.c_2;
import d.e.d.d.a_2;

import net.talralio.ghealthh2.WebViewHomeActivity;

public class KakaoLoginCallback extends a_2 {

    public final WebViewHomeActivity activity;

    public KakaoLoginCallback(WebViewHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void g(Object userObject) {
        // The callback's generic parameter is an Object, so it is cast to the user type read
        // below.
        final d.e.d.f.a_2 user = (d.e.d.f.a_2) userObject;

        // When the user object's c field equals the FALSE constant, only a log line is written and
        // no registration takes place.
        if (user.c == d.e.e.c_2.FALSE) {
            LogUtil.log("kakaoLogin requestMe onSuccess::FALSE" + user);
        } else {
            LogUtil.log("kakaoLogin requestMe onSuccess::TRUE" + user);
            LogUtil.log("kakaoLogin kakaoLoginCheck result::" + user);
            DataMap params = new DataMap();
            params.put("JOIN_PATH", "K");
            // The same numeric id from k() is used as member_id, SNS_ID and PASSWORD, with
            // JOIN_PATH fixed to "K".
            params.put("member_id", String.valueOf(user.k()));
            params.put("SNS_ID", String.valueOf(user.k()));
            params.put("PASSWORD", String.valueOf(user.k()));
            String nickname = user.e.get("nickname");
            // Falls back to the user's f field when the "nickname" entry is missing or empty.
            params.put("NAME", StringUtil.isEmpty(nickname) ? user.f : nickname);
            params.put("EMAIL", String.valueOf(user.d_3.a));
            params.put("PROFILE_PATH", user.g);
            activity.registerSnsMember(params);
        }
    }

    @Override
    public void e(c_2 errorResult) {
        d.e.e.g.e.a_2.a("kakaoLogin failed to get user info. msg=" + errorResult);
        // Code -777 only changes which message is logged. Neither branch notifies the user or
        // retries.
        if (errorResult.a == -777) {
            LogUtil.log("kakaoLogin requestMe onFailure:result == ApiErrorCode.CLIENT_ERROR_CODE"+errorResult);
        }else{
            LogUtil.log("kakaoLogin requestMe onFailure:result != ApiErrorCode.CLIENT_ERROR_CODE"+errorResult);
        }
    }

    @Override
    public void j(c_2 errorResult) {
        LogUtil.log("kakaoLogin requestMe onSessionClosed:"+ errorResult);
        // Shows a short, fixed Korean message so the user knows to start the login again.
        Toast.makeText(activity.context
                , "기존 로그인세션이 종료되었습니다. [카카오톡으로 시작하기]를 몇차례 클릭해주세요"
                , Toast.LENGTH_SHORT).show();
    }
}
