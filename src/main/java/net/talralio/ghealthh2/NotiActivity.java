/*
 * Shows a non-cancelable alert over the lock screen, using the "title" and "message" extras of the
 * starting intent. Its one button returns to IntroActivity and finishes this activity.
 */
package net.talralio.ghealthh2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class NotiActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before anything is placed in the window, because window features can only be
        // requested at that stage.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window wd = getWindow();
        // Lets the dialog appear and wake the screen even while the device is locked.
        wd.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Message
        alertDialog.setTitle(getIntent().getStringExtra("title"));
        alertDialog.setMessage(getIntent().getStringExtra("message"));
        // With back press and outside taps disabled, the close button is the only way out.
        alertDialog.setCancelable(false);

        // Setting NEGATIVE BUTTON
        alertDialog.setNegativeButton("닫기", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent_A = new Intent(NotiActivity.this, IntroActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an IntroActivity already in the task
                // and removes the activities above it, instead of stacking a new copy.
                intent_A.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent_A);

                finish();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }
}
