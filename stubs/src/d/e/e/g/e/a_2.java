/* Stand-in for the Kakao login SDK's logger. */
package d.e.e.g.e;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "kakao";

    public static void h(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String msg) {
        Log.e(TAG, msg);
    }
}
