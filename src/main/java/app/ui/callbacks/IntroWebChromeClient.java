/*
 * Mirrors page-load progress onto the intro activity's progress bar. The bar is visible below 100
 * and hidden at exactly 100, and its value is set to the reported progress in every case.
 */
package app.ui.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.talralio.ghealthh2.IntroActivity;

public class IntroWebChromeClient extends WebChromeClient {

    public final IntroActivity activity;

    public IntroWebChromeClient(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress){
        if(newProgress < 100){
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        activity.progressBar.setProgress(newProgress);
    }
}
