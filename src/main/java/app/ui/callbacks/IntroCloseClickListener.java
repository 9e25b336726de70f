/*
 * Dialog listener that finishes the intro activity on any click, ignoring the dialog and the
 * button index it is given.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.talralio.ghealthh2.IntroActivity;

public class IntroCloseClickListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    public IntroCloseClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
