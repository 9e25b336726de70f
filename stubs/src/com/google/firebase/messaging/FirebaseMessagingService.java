/* Stand-in for Firebase's FirebaseMessagingService. The host delivers by starting the service
   with an intent, handled in onStartCommand (then the service stops itself for that start):
   - action ACTION_NEW_TOKEN with the token in extra EXTRA_TOKEN: onNewToken(token);
   - any other intent (e.g. action com.google.firebase.MESSAGING_EVENT) is a message: its extras
     make the RemoteMessage given to onMessageReceived (see RemoteMessage for the keys). */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public static final String EXTRA_TOKEN = "token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
