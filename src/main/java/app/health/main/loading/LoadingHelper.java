/*
 * Gives LoadingDialog the names init, show and hide; one dialog per helper.
 */
package app.health.main.loading;

import android.app.Activity;

import app.main.ui.dialog.LoadingDialog;

/** LoadingDialog under the names init/show/hide. */
public class LoadingHelper {
    private final LoadingDialog dialog = new LoadingDialog();

    /**
     * Must run before show takes effect; until then show and hide do nothing.
     */
    public void init(Activity activity) {
        dialog.attach(activity);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
