package net.talralio.ghealthh2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.config.PrefManager;
import app.device.NetworkChangeReceiver;
import app.device.ScaleResultCache;
import app.network.RequestManager;
import app.ui.callbacks.sdk.SdkAdapter;
import app.common.AppStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PostingWebView.class)
public class AppStartTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startReadiesTheAppAndRunsTheRefusedLicenceCheck() throws Exception {
        // assertSame, not assertEquals: PrefManager must hold the very preferences object the app
        // returns for PrefManager.NAME in private mode.
        assertSame(app.getSharedPreferences(PrefManager.NAME, Context.MODE_PRIVATE), PrefManager.instance.prefs);
        assertNotNull(RequestManager.requestQueue);
        assertTrue(d.e.a.m.a instanceof SdkAdapter);
        assertNotNull(d.e.a.q.d());

        AppHost.backend();
        AppHost.networkUp();
        assertTrue(AppHost.runUntil(() -> !ShadowLog.getLogsForTag("hdr").isEmpty(), 10000));
        // Only the first "hdr" entry is checked. Its INFO level and message ending in ":1" agree
        // with the cached result of 1 below.
        ShadowLog.LogItem status = ShadowLog.getLogsForTag("hdr").get(0);
        assertEquals(Log.INFO, status.type);
        assertEquals("执行结果校验:1", status.msg);
        // A new instance is built here, so appId and result must come from what the check stored,
        // not from the instance it used.
        ScaleResultCache cache = new ScaleResultCache(app);
        assertEquals("123456789", cache.appId);
        assertEquals(1, cache.result);
        // The trailing "/" makes the path lie inside the app's files directory, not merely share
        // its prefix, and the file must already exist.
        assertTrue(ScaleResultCache.cachePath.startsWith(app.getFilesDir() + "/") && new File(ScaleResultCache.cachePath).isFile());
        // only a pass unregisters the receiver, so the check runs again when the network comes back
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
    }

    @Test
    public void withoutANetworkNoCheckIsSentUntilOneComesUp() throws Exception {
        AppHost.backend();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The real network info is kept first so it can be restored later. With null, the
        // connectivity manager reports no active network.
        shadowOf(manager).setActiveNetworkInfo(null);
        List<Integer> statuses = new ArrayList<>();
        AppStatics.scaleManager.onResult("123456789", false, statuses::add);
        AppHost.networkUp();
        // The condition is never true, so this just runs the looper for 500 ms, long enough for a
        // send to show up if one happened.
        AppHost.runUntil(() -> false, 500);
        assertTrue(statuses.isEmpty());
        assertNull(new ScaleResultCache(app).appId);

        shadowOf(manager).setActiveNetworkInfo(network);
        AppHost.networkUp();
        // Restoring the network alone is not enough; the broadcast is what makes the pending check
        // go out, and it reports exactly one status, 1.
        assertTrue(AppHost.runUntil(() -> !statuses.isEmpty(), 10000));
        assertEquals(Arrays.asList(1), statuses);
    }
}
