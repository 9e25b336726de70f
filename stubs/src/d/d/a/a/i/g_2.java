/* Stand-in for the Play services task API's Task: f() = succeeded, d() = the failure, e() = the
   result. */
package d.d.a.a.i;

public abstract class g_2<TResult> {

    public abstract boolean f();

    public abstract Exception d();

    public abstract TResult e();
}
