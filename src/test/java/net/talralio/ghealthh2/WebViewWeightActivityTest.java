/*
 * One end-to-end Robolectric test of a scale measurement. The home screen's cmd:800 asks to start
 * the weight screen, which is built from that intent. A Bluetooth LE scale is simulated with
 * Robolectric's adapter and GATT shadows plus a real WBYService, and a notification from it must
 * update the member's weight on the backend. cmd:820 then returns to home with the new weight.
 * tearDown resets the backend records the test changed.
 */
package net.talralio.ghealthh2;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import app.config.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PostingWebView.class)
public class WebViewWeightActivityTest {
    static void click(Activity a, String url) {
        WebView web = a.findViewById(R.id.id_webview);
        // Passes `url` to the WebView client as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the weight this test overwrites, removes the second id and clears the stored
        // weights.
        AppHost.backend().members.get("hong01").put("WEIGHT", "72.5");
        AppHost.backend().members.remove("hong+01");
        AppHost.backend().growth.clear();
    }

    @Test
    public void weightFromScaleIsSentAndGoesHome() throws Exception {
        Map<String, Object> member = AppHost.backend().members.get("hong01");
        AppHost.networkUp();
        Application app = RuntimeEnvironment.getApplication();
        // The same record map is also filed under a second id containing '+', and the app signs in
        // with that id. The weight written through that id therefore shows in `member`.
        AppHost.backend().members.put("hong+01", member);
        PrefManager.instance.setData("member_id", "hong+01");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // LE support, scan and connect permissions and an enabled adapter are set up so the screen
        // can scan.
        shadowOf(adapter).setEnabled(true);
        WBYService service = Robolectric.buildService(WBYService.class).create().get();
        // Binding to WBYService hands back this service's own binder, so the screen talks to the
        // instance built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class), service.onBind(null));

        Activity home = AppHost.launch(new Intent(app, WebViewHomeActivity.class).putExtra("web_where", "9"));
        click(home, "ghealthscheme://cmd:800");
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(800, opened.requestCode);
        // Robolectric only records the request, so the screen is built by hand from the recorded
        // intent.
        ActivityController<WebViewWeightActivity> screen = Robolectric.buildActivity(WebViewWeightActivity.class, opened.intent).setup();
        WebViewWeightActivity weight = screen.get();

        // Reports one scanned device. The screen then starts WBYService with that device's
        // address.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -40, new byte[0]);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("00:11:22:33:44:55", started.getStringExtra(WBYService.EXTRA_DEVICE_ADDRESS));
        // onStartCommand is run by hand with the recorded intent, which gives the service its
        // gatt.
        service.onStartCommand(started, 0, 1);
        BluetoothGatt gatt = service.gatt;
        ShadowBluetoothGatt scale = shadowOf(gatt);
        BluetoothGattService gs = new BluetoothGattService(WBYService.SERVICE_UUID, 0);
        // Property 16 is PROPERTY_NOTIFY and permission 1 is PERMISSION_READ. For the write
        // characteristic, property 8 is PROPERTY_WRITE and permission 16 is PERMISSION_WRITE.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(WBYService.NOTIFY_UUID, 16, 1);
        notify.addDescriptor(new BluetoothGattDescriptor(WBYService.CONFIG_UUID, 16));
        gs.addCharacteristic(notify);
        gs.addCharacteristic(new BluetoothGattCharacteristic(WBYService.WRITE_UUID, 8, 16));
        scale.addDiscoverableService(gs);
        // The connection is reported only once the screen holds its scaleConnection.
        AppHost.runUntil(() -> weight.scaleConnection != null, 2000);
        scale.notifyConnection("00:11:22:33:44:55");
        // Waits for the first two-byte write the app sends to the scale after connecting.
        AppHost.runUntil(() -> scale.getLatestWrittenBytes() != null && scale.getLatestWrittenBytes().length == 2, 2000);
        assertArrayEquals(new byte[]{(byte) 0xF7, 0}, scale.getLatestWrittenBytes());

        // The expected weight this notification must produce is "67.0", checked below on the
        // member record.
        notify.setValue(new byte[]{1, 1, 0x02, (byte) 0x9E, 0x01, 0x6D});
        scale.getGattCallback().onCharacteristicChanged(gatt, notify);
        String done = app.getString(R.string.finish_measure);
        assertTrue(AppHost.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("67.0", member.get("WEIGHT"));
        // After the measurement, ensureBluetoothReady leaves the scale disconnected, and pausing
        // does not finish the screen.
        weight.ensureBluetoothReady();
        assertFalse(scale.isConnected());
        screen.pause();
        assertFalse(weight.isFinishing());

        // cmd:820 starts home with web_where "820" and now_weight set to the measured weight, then
        // finishes the weight screen.
        click(weight, "ghealthscheme://cmd:820");
        Intent next = AppHost.nextStarted();
        assertEquals(WebViewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("820", next.getStringExtra("web_where"));
        assertEquals("67.0", next.getStringExtra("now_weight"));
        assertTrue(weight.isFinishing());
    }
}
