/* Stand-in for the Naver login SDK's OAuthLoginHandler: a(success) is called when a login ends. */
package d.i.a.a;

public abstract class b_2 {
    public abstract void a(boolean success);
}
