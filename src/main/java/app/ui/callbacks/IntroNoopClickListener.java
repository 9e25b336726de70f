/*
 * Dialog click listener that does nothing. Its constructor accepts an IntroActivity but keeps no
 * reference to it.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import net.talralio.ghealthh2.IntroActivity;

public class IntroNoopClickListener implements DialogInterface.OnClickListener {

    public IntroNoopClickListener(IntroActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
