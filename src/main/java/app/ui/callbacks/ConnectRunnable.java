/*
 * When run, marks the activity held by the scan-timeout owner as having a failed scan, then calls
 * that activity's updateStatus.
 */
package app.ui.callbacks;

import net.talralio.ghealthh2.BluetoothConnectionActivity;

public class ConnectRunnable implements Runnable {

    public final BluetoothConnectionActivity.ScanTimeoutTask owner;

    public ConnectRunnable(BluetoothConnectionActivity.ScanTimeoutTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BluetoothConnectionActivity activity = owner.activity;
        // Set before updateStatus is called.
        activity.scanFailed = true;
        activity.updateStatus();
    }
}
