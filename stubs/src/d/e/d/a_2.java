/* Stand-in for the Kakao login SDK's "me" request (the signed-in user's profile). There is no
   Kakao account or server here: a closed session is reported to the callback's j (session
   closed), an open one (never, here) gets a client error (-777) in e. On the main thread. */
package d.e.d;

import android.os.Handler;
import android.os.Looper;

import d.e.a.q;
import d.e.c.c_2;
import d.e.c.n.b_2;

public class a_2 extends b_2 {

    private final d.e.d.d.a_2 callback;

    public a_2(d.e.d.b_2 users, d.e.d.d.a_2 callback) {
        this.callback = callback;
    }

    @Override
    protected void a() {
        final boolean opened = q.d().m();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!opened) {
                callback.j(new c_2(-1, "session is closed"));
            } else {
                callback.e(new c_2(-777, "no Kakao server here"));
            }
        });
    }
}
