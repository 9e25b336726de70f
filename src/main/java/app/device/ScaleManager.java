package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Starts the licence check for an app id. The check runs in NetworkChangeReceiver each time the
 * connectivity broadcast says a network is up (the sticky broadcast delivers it at once when
 * registered); ResponseHandler unregisters the receiver after a success.
 */
public class ScaleManager implements ResultListener {

    public Context context;
    public String appId;
    public BroadcastReceiver connectivityReceiver;

    public ScaleManager(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String appId, boolean hasNextTask, StatusCallback callback) {
        this.appId = appId;
        connectivityReceiver = new NetworkChangeReceiver(this, appId, callback);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
