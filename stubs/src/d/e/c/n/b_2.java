/* Stand-in for the Kakao login SDK's request task: b is the runnable handed to the SDK's executor;
   it runs the request, a(). */
package d.e.c.n;

public abstract class b_2 {

    public final Runnable b = () -> a();

    protected abstract void a();
}
