package app.ui.callbacks;

import android.util.Log;

import app.config.PrefManager;
import d.d.a.a.i.c_2;
import d.d.a.a.i.g_2;
import d.d.b.g.a_2;

import net.talralio.ghealthh2.IntroActivity;

public class IntroPushTokenListener implements c_2<a_2> {


    public IntroPushTokenListener(IntroActivity activity) {
    }

    @Override
    public void a(g_2<a_2> task) {
        if (!task.f()) {
            Log.w(">>>", "getInstanceId failed", task.d());
            return;
        }

        // Get new Instance ID token
        String token = task.e().a();

        PrefManager.instance.setData("PUSH_KEY", token);
        System.out.println(">>>>>>>>>>>>> addOnCompleteListener.token:" + token);

    }
}
