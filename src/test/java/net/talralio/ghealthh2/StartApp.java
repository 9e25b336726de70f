package net.talralio.ghealthh2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start (not a test): runs the app in Robolectric as Android does, the Application and then
 * the manifest's launcher activity, with the backend stand-in running, and prints each screen the
 * app shows as it moves on. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = AppHost.PostingWebView.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.backend();
        AppHost.networkUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = AppHost.launch(intent);
            Intent[] next = new Intent[1];
            AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 5000);
            System.out.println(AppHost.describe(activity));
            intent = next[0];
        }
    }
}
