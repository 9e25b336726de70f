/* Stand-in for Firebase's FirebaseInstanceId: getInstance() gives the one instance, for the running
   app (found through the host, as Firebase finds it at start); getInstanceId() gives a task with the
   push token. The token is made on this machine, not by a Google server: a random id, made once and
   kept in the app's SharedPreferences ("firebase_iid"). */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final Context app;

    private FirebaseInstanceId(Context app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseInstanceId((Context) app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running app", e);
            }
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String key = "token|" + app.getPackageName() + "|*";
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).apply();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
