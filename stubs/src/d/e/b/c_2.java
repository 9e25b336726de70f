/* Stand-in for a Kakao login SDK singleton set up with the Application at start (BaseApplication). */
package d.e.b;

import android.app.Application;

public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void b(Application application) {
    }
}
