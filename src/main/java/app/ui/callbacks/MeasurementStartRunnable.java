/*
 * Ends a measurement run. It logs how many values the measurement activity holds, clears its ready
 * and locked flags, and then calls finishMeasurement, so that method runs with both flags false.
 */
package app.ui.callbacks;

import android.util.Log;

import net.talralio.ghealthh2.MeasurementActivity;

public class MeasurementStartRunnable implements Runnable {

    public final MeasurementActivity activity;

    public MeasurementStartRunnable(MeasurementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("MeasurementActivity", "mValues.size() : " + activity.values.size());

        activity.ready = false;
        activity.locked = false;
        activity.finishMeasurement();
    }
}
