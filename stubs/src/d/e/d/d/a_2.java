/* Stand-in for the Kakao login SDK's MeV2ResponseCallback: g = success with the user's profile
   (d.e.d.f.a_2), e = failure, j = the session is closed. */
package d.e.d.d;

import d.e.c.c_2;

public abstract class a_2 {

    public abstract void g(Object result);

    public abstract void e(c_2 errorResult);

    public abstract void j(c_2 errorResult);
}
