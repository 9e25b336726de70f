package net.talralio.ghealthh2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.talralio.ghealthh2.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start and the tests: the backend stand-in, the looper, the screen. */
public class AppHost {
    static BackendServer backend;

    /** The backend stand-in on the port of the server setting and the next one (started once). */
    public static BackendServer backend() throws Exception {
        if (backend == null) {
            int port = java.net.URI.create(app.config.UrlConfig.serverHost).getPort();
            backend = new BackendServer(new File("stubs/backend/data"), port, port + 1).start();
        }
        return backend;
    }

    /** Android sends the sticky connectivity broadcast when a network is up. */
    public static void networkUp() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper (clock included) until done says so or the time is up. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity the intent names, as the system does. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, if any. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the screen shows: title, texts, dialog, web page. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "] " + activity.getTitle() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            out.append("  dialog: ").append(shadowOf((AlertDialog) dialog).getMessage()).append("\n");
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append("\n");
        } else if (view instanceof WebView) {
            PostingWebView web = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(view);
            out.append("  web page: ").append(web.postedUrl != null ? web.postedUrl + " POST " + web.postedData : web.getLastLoadedUrl()).append("\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Robolectric's WebView, which also keeps what was posted to it and, as its page, where. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
            pushEntryToHistory(url);
        }
    }
}
