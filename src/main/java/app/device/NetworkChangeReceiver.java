/*
 * Reacts to connectivity broadcasts by checking the app id with a server once a network is
 * available. On a connected broadcast it loads the cached result and resets it when it was stored
 * for another app id. It then either reports status 2 or posts the app id and SDK revision to a
 * server endpoint. ResponseHandler records the reply in the cache and reports the outcome. The
 * context and app id come from the ScaleManager the receiver holds.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import app.device.r.PostRequestTask;
import app.device.r.ConnectionConfig;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public ScaleManager request;
    public StatusCallback callback;

    public NetworkChangeReceiver(ScaleManager request, String deviceId, StatusCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void onReceive(Context context, Intent intent) {
        ConnectivityManager e = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = e.getActiveNetworkInfo();
        // Broadcasts without an active network that is connected or connecting do nothing at all.
        boolean isConnected = info != null && info.isConnectedOrConnecting();
        if (isConnected) {
            ScaleResultCache scale = new ScaleResultCache(request.context);
            // the cached result belongs to another app id, so start over
            if (!request.appId.equals(scale.appId)) {
                scale.appId = request.appId;
                scale.result = 0;
                scale.bodyAgeFlag = 0;
                scale.fatFreeWeightFlag = 0;
                scale.bodyShapeFlag = 0;
                scale.sinewFlag = 0;
                scale.save(request.context);
            }
            ConnectivityManager manager = (ConnectivityManager) request.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            // Connectivity is checked again through the manager's own context; when it is down,
            // status 2 is reported only if the cache does not already hold the success value 4.
            if (activeInfo == null || !activeInfo.isConnectedOrConnecting()) {
                if (callback != null && scale.result != 4) {
                    callback.onStatus(2);
                }
            } else {
                ResponseHandler handler = new ResponseHandler(request, scale, callback);
                HashMap params = new HashMap();
                params.put("business_app_id", request.appId);
                params.put("current_sdk_revision", "2.4");
                String url = ConnectionConfig.buildUrl("commons/get_business_app_id");
                new PostRequestTask(params, handler).execute(new String[]{url});
            }
        }

    }
}
