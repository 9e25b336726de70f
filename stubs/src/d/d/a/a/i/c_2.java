/* Stand-in for the Play services task API's OnCompleteListener: a(task) is called when the task
   completes. */
package d.d.a.a.i;

public interface c_2<TResult> {
    void a(g_2<TResult> task);
}
