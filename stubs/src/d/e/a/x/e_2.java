/* Stand-in for the Kakao login SDK's wrapper of the activity a login screen would be started from. */
package d.e.a.x;

import android.app.Activity;

public class e_2 {

    public final Activity activity;

    public e_2(Activity activity) {
        this.activity = activity;
    }
}
