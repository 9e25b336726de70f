package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No network now: report 2 ("no network") unless this app id already passed (result 4);
        // the receiver runs the check once a network comes up.
        if (info == null || !info.isConnectedOrConnecting()) {
            ScaleResultCache scale = new ScaleResultCache(context);
            if (callback != null && !(appId.equals(scale.appId) && scale.result == 4)) {
                callback.onStatus(2);
            }
        }
        connectivityReceiver = new NetworkChangeReceiver(this, appId, callback);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
