/* Stand-in for the Play services task API's listener wrapper: runs the listener on the executor. */
package d.d.a.a.i;

import java.util.concurrent.Executor;

public class q<TResult> implements c_2<TResult> {

    private final Executor executor;

    private final c_2<TResult> listener;

    public q(Executor executor, c_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final g_2<TResult> task) {
        executor.execute(() -> listener.a(task));
    }
}
