/*
 * Receives Firebase Cloud Messaging pushes and turns each into a tappable system notification that
 * opens NotiActivity. onMessageReceived takes title, body and code from the notification payload
 * or from the data map, stores any code in PushConfig and passes the text on to showNotification.
 * showNotification cancels the notification under the previous id before it posts the next one.
 * onNewToken saves each refreshed token under "PUSH_KEY" in PrefManager.
 */
package net.talralio.ghealthh2.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.common.data.DataUtil;
import app.common.data.TraceLog;
import app.logging.DebugLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.PrefManager;
import app.config.PushConfig;

import java.util.ArrayList;

import net.talralio.ghealthh2.NotiActivity;
import net.talralio.ghealthh2.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public NotificationManager notificationManager;
    /**
     * Counter for notification ids in this service instance: the first call cancels id 0, which
     * was never posted, and posts 1; the next cancels 1 and posts 2.
     */
    public int notificationId = 0;
    public ArrayList<Integer> notificationIds =  new ArrayList<Integer>();
    public MyFirebaseMessagingService() {
    }

    /**
     * called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        TraceLog.trace(">>>>>>>>>>>>> onMessageReceived:getFrom: " + remoteMessage.getFrom());
        TraceLog.trace(">>>>>>>>>>>>> onMessageReceived:getData: " + remoteMessage.getData());

        // The notification payload wins: its title and body are used, and code comes from the data
        // map if there is one. Otherwise title, message and code come from the data keys. An empty
        // message ends the method before the code is stored or anything is shown, and any
        // exception is printed and dropped.
        String title = "";
        String msg = "";
        String code = "";
        try {

            if (remoteMessage.getNotification() != null) {
                TraceLog.trace(">>>>>>>>>>>>> onMessageReceived:getNotification: " + remoteMessage.getNotification().toString());
                title = remoteMessage.getNotification().getTitle();
                msg = remoteMessage.getNotification().getBody();
                if(remoteMessage.getData().size() > 0) {
                    code = remoteMessage.getData().get("code");
                }
            } else if (remoteMessage.getData().size() > 0) {
                title = remoteMessage.getData().get("title");
                msg = remoteMessage.getData().get("message");
                code = remoteMessage.getData().get("code");
            }

            if (DataUtil.isEmpty(msg) == true) {
                return;
            }
            // An empty code leaves the previously stored push code in place.
            if(DataUtil.isEmpty(code) == false) {
                PushConfig.setPushCode("onMessageReceived", code);
            }
            DebugLog.write(" onMessageReceived >>> Constants.PUSH_CODE:" + PushConfig.pushCode);

            showNotification(title, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "MyFirebaseMessagingService Refreshed token");

        // Each refresh overwrites the stored value, so only the latest token is kept.
        PrefManager.instance.setData("PUSH_KEY", token);
    }

    public void showNotification(String title, String msg){

        // Cancelling the previous id first means that in the common case only the newest push from
        // this service stays visible.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //이전 notification 지우기
        notificationManager.cancel(notificationId);

        notificationId++;
        notificationIds.add(notificationId);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String CHANNEL_ID = "default";

        // checkAppRunning only picks the branch; both branches post under the same id and channel.
        if(checkAppRunning()) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setSound(defaultSoundUri);
        builder.setLights(173, 500, 2000);
        long when = System.currentTimeMillis();
        builder.setWhen(when);
        builder.setContentText(msg);
        builder.setAutoCancel(true);


        Intent intent = new Intent(getApplicationContext(), NotiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", msg);
        intent.putExtra("LastId", notificationId);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest title, message and id.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 오레오 버전 이후에는필수
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "\uae30\ubcf8 \ucc44\ub110", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }

        // Posting under notificationId lets the next call cancel this notification.
        notificationManager.notify(notificationId, builder.build());  // 노티 생성
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setSound(defaultSoundUri);
            builder.setLights(173, 500, 2000);
            long when = System.currentTimeMillis();
            builder.setWhen(when);
            builder.setContentText(msg);
            builder.setAutoCancel(true);

            Intent intent = new Intent(getApplicationContext(), NotiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", title);
            intent.putExtra("message", msg);
            intent.putExtra("LastId", notificationId);


            // Same shared PendingIntent as in the other branch; the latest extras replace the
            // earlier ones.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 오레오 버전 이후에는필수
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("default", "\uae30\ubcf8 \ucc44\ub110", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }

            // Posts under the same id that the next showNotification call cancels.
            notificationManager.notify(notificationId, builder.build());  // 알림 띄우기
        }


    }

    // 최상위 액티비티가 이 앱의 것이면 true
    private boolean checkAppRunning() {
        // An empty task list gives false. Otherwise the class name of the first task's top
        // activity must contain the package name as a substring; for example,
        // "net.talralio.ghealthh2.NotiActivity" gives true. The list is fetched twice.
        ActivityManager useTask = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        return !useTask.getRunningTasks(10).isEmpty() && useTask.getRunningTasks(10).get(0).topActivity.getClassName().contains(getPackageName());
    }
}
