/*
 * Drives a short start-up gauge animation on a timer. Each tick advances the activity's shared
 * step counter and picks a gauge drawable that depends on whether EQUIP is "GhealthCard". It then
 * posts a UI update that shows one of four gauge images. On the fourth tick it cancels the timer
 * and resets step.
 */
package app.ui.callbacks;

import android.view.View;

import app.util.DataMap;
import app.common.StringUtil;

import java.util.TimerTask;

import net.talralio.ghealthh2.MeasurementActivity;
import net.talralio.ghealthh2.R;

public class GaugeAnimationTask extends TimerTask {

    public final MeasurementActivity activity;
    public final DataMap params;

    public GaugeAnimationTask(MeasurementActivity activity, DataMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        // Pre-increment: ticks with step 1, 2 and 3 animate. The tick that reaches 4 stops the
        // gauge timer and puts step back to 0 for the next run.
        if (++activity.step >= 4) {
            activity.gaugeTimer.cancel();
            activity.step = 0;
        } else {
            // This default is always overwritten below, since step is 1 to 3 here. Step 1 gives
            // start02, step 2 gives start04 and step 3 gives start03, each with the _ghealthcard
            // variant where one exists.
            activity.gaugeImage = R.drawable.start01;

            if ("GhealthCard".equals(StringUtil.getString(params, "EQUIP"))) {
                if (activity.step >= 2 && activity.step < 3)
                    activity.gaugeImage = R.drawable.start04;
                else if (activity.step >= 3 && activity.step < 4)
                    activity.gaugeImage = R.drawable.start03_ghealthcard;
                else
                    activity.gaugeImage = R.drawable.start02_ghealthcard;
            } else {
                if (activity.step >= 2 && activity.step < 3)
                    activity.gaugeImage = R.drawable.start04;
                else if (activity.step >= 3 && activity.step < 4)
                    activity.gaugeImage = R.drawable.start03;
                else
                    activity.gaugeImage = R.drawable.start02;
            }

            // TimerTask runs on the timer's own thread, so view changes are posted to the
            // activity's handler. The lambda reads activity.step when it runs, not when it was
            // posted.
            activity.handler.post(() -> {
                activity.mGaugeStart1Img.setVisibility(View.GONE);
                activity.mGaugeStart2Img.setVisibility(View.GONE);
                activity.mGaugeStart3Img.setVisibility(View.GONE);
                activity.mGaugeStart4Img.setVisibility(View.GONE);
                // All four images are hidden first and then one is shown. Step 1 shows image 2,
                // step 2 shows image 4, step 3 shows image 3, and any other value, such as 0 after
                // a reset, shows image 1.
                switch (activity.step) {
                    case 1:
                        activity.mGaugeStart2Img.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        activity.mGaugeStart4Img.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        activity.mGaugeStart3Img.setVisibility(View.VISIBLE);
                        break;
                    default:
                        activity.mGaugeStart1Img.setVisibility(View.VISIBLE);
                        break;
                }
            });
        }
    }
}
