/*
 * Does the process-wide setup. The constructor stores the object in the static instance. onCreate
 * then sets up, in order, preferences, logging, the request manager, the adapter with its
 * lifecycle callbacks, device logging and finally the shared scale manager.
 */
package net.talralio.ghealthh2;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.config.PrefManager;
import app.ui.callbacks.sdk.SdkAdapter;

import app.common.AppStatics;
import d.e.a.l;
import d.e.a.m;
import d.e.a.q;
import d.j.c_2;

import lib.common.util.AppLog;
import app.device.ScaleManager;
import app.device.StatusCallback;
import lib.device.scale.log.DeviceLogger;
import app.network.RequestManager;

public class BaseApplication extends c_2 {


    public static BaseApplication instance;

    public BaseApplication() {
        // Assigned in the constructor, so the static instance already exists before onCreate and
        // before any code that reads BaseApplication.instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        PrefManager.getInstance(this);
        AppLog.enabled = true;
        AppLog.tag = ">>ghealth";
        RequestManager.init(this);

        SdkAdapter adapter = new SdkAdapter();
        // Locking on the class makes the check and the set of the static field atomic, so two
        // concurrent calls cannot both install an adapter.
        synchronized (m.class) {
            // the adapter may be set only once
            if (m.a != null) {
                throw new m.a_2();
            }
            m.a = adapter;
            Application application = instance;
            application.registerActivityLifecycleCallbacks(new l());
            d.e.a.c_2 type = d.e.a.c_2.INDIVIDUAL;
            d.e.b.c_2.a().b(application);
            q.h(application, type);
        }

        DeviceLogger.enabled = true;
        DeviceLogger.log("application启动");
        initScaleManager();
    }


    private void initScaleManager() {
        Context context = getApplicationContext();
        // Created once per process; later calls reuse the existing AppStatics.scaleManager.
        if (AppStatics.scaleManager == null) {
            AppStatics.scaleManager = new ScaleManager(context.getApplicationContext());
        }
        // The status callback only logs the result code it receives.
        AppStatics.scaleManager.onResult("123456789", false, new StatusCallback() {
            @Override
            public void onStatus(int i) {
                Log.i("hdr","执行结果校验:"+i);
            }
        });
    }
}
