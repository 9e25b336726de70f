/* Stand-in for Firebase's FirebaseInstanceId: getInstance() and a() give the one instance; b = the
   running app (found through the host, as Firebase finds it at start); c(senderId, scope) gives a
   task with the push token for them. The token is made on this machine, not by a Google server: a
   random id, made once and kept in the app's SharedPreferences ("firebase_iid"). */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import d.d.a.a.i.b0;
import d.d.a.a.i.g_2;
import d.d.b.g.a_2;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    public final Context b;

    private FirebaseInstanceId(Context app) {
        b = app;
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

    public static FirebaseInstanceId a() {
        return getInstance();
    }

    public g_2<a_2> c(String senderId, String scope) {
        SharedPreferences prefs = b.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String key = "token|" + senderId + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).apply();
        }
        b0<a_2> task = new b0<>();
        task.a(new a_2(token));
        return task;
    }
}
