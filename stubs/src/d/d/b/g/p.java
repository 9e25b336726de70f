/* Stand-in for Firebase instance id's metadata: a(app) = the app's default sender id. There is no
   Google project here, so the app's package name stands for it. */
package d.d.b.g;

import android.content.Context;

public final class p {

    public static String a(Context app) {
        return app.getPackageName();
    }
}
