/*
 * Binds the activity's view fields from an inflated layout and clears them again. The constructor
 * looks up each view by id and assigns it to the target. The toolbar is optional and the other
 * views are required. unbind nulls those fields and the target, and may run only once per binding.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BluetoothConnectionActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings were already
     * cleared.
     */
    public BluetoothConnectionActivity target;

    public BluetoothConnectionActivity_ViewBinding(BluetoothConnectionActivity bluetoothConnectionActivity, View view) {
        this.target = bluetoothConnectionActivity;
        // The optional lookup gives null when the layout lacks this id, so any code using mToolbar
        // has to handle null.
        bluetoothConnectionActivity.mToolbar = Utils.findOptionalViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Each required lookup throws when its id is missing from the layout, and the quoted field
        // description appears in that error message.
        bluetoothConnectionActivity.mStatusTextView = Utils.findRequiredViewAsType(view, R.id.text_status, "field 'mStatusTextView'", TextView.class);
        bluetoothConnectionActivity.deviceImageView = Utils.findRequiredViewAsType(view, R.id.image_device, "field 'deviceImageView'", ImageView.class);
        bluetoothConnectionActivity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        bluetoothConnectionActivity.button_retry = Utils.findRequiredViewAsType(view, R.id.button_retry, "field 'button_retry'", Button.class);
        // Only checks that the required title view is present; it is not stored.
        TextView textView = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        BluetoothConnectionActivity bluetoothConnectionActivity = this.target;
        if (bluetoothConnectionActivity == null) {
            // A second unbind fails here because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bluetoothConnectionActivity.mToolbar = null;
        bluetoothConnectionActivity.mStatusTextView = null;
        bluetoothConnectionActivity.deviceImageView = null;
        bluetoothConnectionActivity.mProgressBar = null;
        bluetoothConnectionActivity.button_retry = null;
    }
}
