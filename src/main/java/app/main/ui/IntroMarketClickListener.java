/*
 * A dialog button listener that opens the app's own store page with an ACTION_VIEW intent started
 * from the given IntroActivity; which button was pressed is not checked.
 */
package app.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.talralio.ghealthh2.IntroActivity;

public class IntroMarketClickListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    public IntroMarketClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the app's store page, as WebViewHomeActivity's cmd 900 does.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=net.talralio.ghealthh2"));
        // Clears activities above an existing instance of the target instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
