package common.base.core.widget;

import android.app.Activity;
import android.content.Context;

/** app.main.ui.dialog.LoadingDialog made in one step; context is the activity it shows over. */
public class LoadingDialog extends app.main.ui.dialog.LoadingDialog {
    public LoadingDialog(Context context, boolean cancelable) {
        attach((Activity) context, cancelable);
    }
}
