/* Stand-in for the Kakao login SDK's MeV2Response (the user's profile): c = signed up, k() = user
   id, e = properties, f = nickname, d_3.a = the account's email, g = profile image path. */
package d.e.d.f;

import java.util.Map;

public class a_2 {

    public d.e.e.c_2 c;

    public Map<String, String> e;

    public String f;

    public Account d_3;

    public String g;

    private long id;

    public long k() {
        return id;
    }

    public static class Account {
        public String a;
    }
}
