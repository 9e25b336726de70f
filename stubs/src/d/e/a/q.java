/* Stand-in for the Kakao login SDK's Session. No Kakao app or account exists here, so no token is
   ever held: the session is closed, cannot be opened implicitly, and opening it starts nothing. */
package d.e.a;

import android.app.Application;

import d.e.a.v.c.f_2;
import d.e.a.x.e_2;

public final class q {

    private static q current;

    /** The auth-code manager; no auth code is ever requested here. */
    public final f_2 e = new f_2();

    /** Sets up the current session (at start, BaseApplication). */
    public static synchronized void h(Application application, c_2 approvalType) {
        current = new q();
    }

    /** The current session. */
    public static synchronized q d() {
        return current;
    }

    /** Closed: no token is held. */
    public boolean k() {
        return true;
    }

    /** Openable: there is no stored token to open the session from. */
    public boolean l() {
        return false;
    }

    /** Opened. */
    public boolean m() {
        return false;
    }

    /** Opens the session from a stored token when there is one; there is none. */
    public boolean g() {
        return false;
    }

    /** Opens the session the given way; with no Kakao app or account here it stays closed. */
    public void j(g_2 authType, e_2 starter, Object unused) {
        d.e.e.g.e.a_2.h("no Kakao app or account on this device: the session stays closed");
    }
}
