/* Stand-in for Firebase instance id's InstanceIdResult: a() = the token. */
package d.d.b.g;

public class a_2 {

    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
