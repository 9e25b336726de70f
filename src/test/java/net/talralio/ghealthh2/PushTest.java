/*
 * Tests the push path. A Firebase message intent delivered to MyFirebaseMessagingService posts a
 * notification, and tapping it opens NotiActivity. The message's code is kept in the static
 * PushConfig.pushCode. A new-token intent stores the token under PUSH_KEY. NotiActivity shows the
 * message in a dialog, whose negative button opens IntroActivity and finishes the screen.
 */
package net.talralio.ghealthh2;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;

import app.config.PrefManager;
import app.config.PushConfig;

import com.google.firebase.messaging.FirebaseMessagingService;

import net.talralio.ghealthh2.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();

    void deliver(Intent intent) {
        // startCommand hands the intent to the Firebase base service, which dispatches it by its
        // action to the message or token handler.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // pushCode is static, so it is cleared to keep one test's code out of the others.
        PushConfig.pushCode = "";
    }

    @Test
    public void messageShowsNotificationAndKeepsCode() {
        // Title, message and code are carried as extras of a messaging event.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Notice")
                .putExtra("message", "Time to weigh").putExtra("code", "210"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Notice", shadowOf(shown).getContentTitle());
        assertEquals("Time to weigh", shadowOf(shown).getContentText());
        // The notification's PendingIntent targets NotiActivity and passes the message along.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotiActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Time to weigh", tap.getStringExtra("message"));
        assertEquals("210", PushConfig.pushCode);
    }

    @Test
    public void newTokenIsSaved() {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "tok-1"));
        assertEquals("tok-1", PrefManager.instance.prefs.getString("PUSH_KEY", ""));
    }

    @Test
    public void notificationDialogOpensIntro() throws Exception {
        NotiActivity noti = (NotiActivity) AppHost.launch(new Intent(app, NotiActivity.class)
                .putExtra("title", "Notice").putExtra("message", "Time to weigh"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle());
        assertEquals("Time to weigh", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending tasks so that the click's results are in place before the
        // started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IntroActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(noti.isFinishing());
    }
}
