/*
 * Receives the result of an instance-ID request. If the request succeeded, it saves the token
 * under "PUSH_KEY" in the shared PrefManager instance and prints it. The IntroActivity passed to
 * the constructor is not stored.
 */
package app.ui.callbacks;

import android.util.Log;

import app.config.PrefManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import net.talralio.ghealthh2.IntroActivity;

public class IntroPushTokenListener implements OnCompleteListener<InstanceIdResult> {


    public IntroPushTokenListener(IntroActivity activity) {
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // On failure it only logs the task's exception and returns, so getResult is read only for
        // a successful task.
        if (!task.isSuccessful()) {
            Log.w(">>>", "getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = task.getResult().getToken();

        PrefManager.instance.setData("PUSH_KEY", token);
        System.out.println(">>>>>>>>>>>>> addOnCompleteListener.token:" + token);

    }
}
