/* Stand-in for the Kakao login SDK's auth-code manager (the session's field e): b = the pending
   auth-code request, c = the auth-code services still to try for it, e(request) = try the next.
   The stand-in never asks for an auth code, so b stays null and c empty. */
package d.e.a.v.c;

import java.util.ArrayDeque;
import java.util.Queue;

public class f_2 {

    public Object b;

    public final Queue<d_2> c = new ArrayDeque<>();

    /** No service is left to try, so the request ends. */
    public void e(Object request) {
        b = null;
    }
}
