/* Stand-in for the Kakao login SDK's UserManagement: c = the instance, b.a = the executor its
   requests run on. */
package d.e.d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b_2 {

    public static final b_2 c = new b_2();

    public final Requests b = new Requests();

    public static final class Requests {
        public final ExecutorService a = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "kakao-requests");
            thread.setDaemon(true);
            return thread;
        });
    }
}
