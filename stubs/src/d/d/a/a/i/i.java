/* Stand-in for the Play services task API's executors: a runs work on the main thread. */
package d.d.a.a.i;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class i {

    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
