/* Stand-in for the Kakao login SDK's activity lifecycle callbacks, registered at start
   (BaseApplication). The stand-in opens no login screen, so it has no use for the events. */
package d.e.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class l implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
