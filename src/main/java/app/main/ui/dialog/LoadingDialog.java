/*
 * Wraps a title-less Dialog holding only a ProgressBar on a transparent background; attach builds
 * it for one activity, after which show and dismiss test its state first.
 */
package app.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner shown over the activity while a request runs. show and dismiss may be called repeatedly. */
public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    public void attach(Activity activity) {
        attach(activity, false);
    }

    /**
     * Each call builds a new Dialog for the given activity; with cancelable false, Back and
     * outside taps leave the spinner up.
     */
    protected void attach(Activity activity, boolean cancelable) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
    }

    public void show() {
        // Skips showing over a finishing activity, where showing a dialog can fail; before attach,
        // dialog is null and nothing happens.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
