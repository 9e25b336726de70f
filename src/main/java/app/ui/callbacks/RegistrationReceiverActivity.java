/*
 * Activity base that listens for in-process "REGISTRATION_COMPLETE" broadcasts for as long as it
 * exists. It registers its receiver in the one-argument onCreate and removes it in onDestroy. The
 * receiver currently reads the broadcast's action and takes no further step. The other lifecycle
 * overrides only call their super methods.
 */
package app.ui.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

public class RegistrationReceiverActivity extends AppCompatActivity {

    /**
     * Built when the instance is created, so the same object is used for both registering and
     * unregistering.
     */
    public BroadcastReceiver     receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

            }
        };
    public IntentFilter intentFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentFilter = new IntentFilter();
        // This is the only action in the filter, so the receiver gets no other local broadcasts.
        intentFilter.addAction("REGISTRATION_COMPLETE");

        // LocalBroadcastManager delivers only broadcasts sent within this app's process, not
        // system-wide ones.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }


    /**
     * This overload does not register the receiver. Only the one-argument onCreate does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the same receiver object pairs with the registration in onCreate, so the
        // manager stops holding this activity's receiver once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
