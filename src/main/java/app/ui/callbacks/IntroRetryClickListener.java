/*
 * Dialog listener that retries the intro start-up by calling the static
 * IntroActivity.callStartMain with the stored activity. The dialog and button index are ignored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.talralio.ghealthh2.IntroActivity;

public class IntroRetryClickListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    public IntroRetryClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntroActivity.callStartMain(activity);
    }
}
