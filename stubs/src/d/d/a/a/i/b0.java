/* Stand-in for the Play services task API's task: b = its queue of listeners, b.b(listener) adds
   one, j() hands the completed task to the queued listeners (nothing before completion); a(result)
   completes it and does the same. Tasks here only complete with a result, so d() is null. */
package d.d.a.a.i;

import java.util.ArrayDeque;
import java.util.Queue;

public class b0<TResult> extends g_2<TResult> {

    public final Listeners<TResult> b = new Listeners<>();

    private volatile boolean complete;

    private TResult result;

    public void a(TResult result) {
        this.result = result;
        complete = true;
        j();
    }

    public void j() {
        if (complete) {
            b.a(this);
        }
    }

    @Override
    public boolean f() {
        return complete;
    }

    @Override
    public Exception d() {
        return null;
    }

    @Override
    public TResult e() {
        return result;
    }

    public static final class Listeners<TResult> {

        private final Queue<c_2<TResult>> queue = new ArrayDeque<>();

        public synchronized void b(c_2<TResult> listener) {
            queue.add(listener);
        }

        synchronized void a(g_2<TResult> task) {
            for (c_2<TResult> listener; (listener = queue.poll()) != null; ) {
                listener.a(task);
            }
        }
    }
}
