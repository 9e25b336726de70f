/*
 * Drives BluetoothConnectionActivity with Robolectric's shadow Bluetooth adapter, moving the main
 * looper's clock by hand to reach the screen's delays and its 30-second scan timeout. setUp leaves
 * every test with BLE declared, BLUETOOTH_CONNECT granted and the adapter on; tests that scan also
 * grant coarse location. A scan counts as running while the adapter holds an LE scan callback.
 * Devices are fed in by calling that single callback with the fixed address SCALE. The tests cover
 * refusals that offer retry, scale-named devices opening MeasurementActivity, timeout and retry,
 * and the toolbar long press.
 */
package net.talralio.ghealthh2;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionActivityTest {
    static final String SCALE = "00:11:22:33:44:55";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A test needing Bluetooth off must turn the adapter off after this runs, as the first
        // test does.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(true);
    }

    static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean scanning() {
        // startLeScan adds a callback and stopLeScan removes it, so an empty list means no scan.
        return !shadowOf(adapter()).getLeScanCallbacks().isEmpty();
    }

    /** The scan has started and its worker thread has finished (before the clock jumps ahead). */
    static void scanStarted() throws Exception {
        assertTrue(AppHost.runUntil(BluetoothConnectionActivityTest::scanning, 3000));
        // The sleep lets the worker thread finish past registering the callback. idle(0) then runs
        // what it posted without moving the clock, so later jumps are measured from here.
        Thread.sleep(200);
        idle(0);
    }

    /** The screen as the home's startGuestMeasurementApp opens it, after its one-second check. */
    static ActivityController<BluetoothConnectionActivity> open() {
        HashMap<String, String> guest = new HashMap<>();
        guest.put("gender", "M");
        // The gender "M" set here is what the scale test expects forwarded to MeasurementActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothConnectionActivity.class).putExtra("GUEST_INFO", guest);
        ActivityController<BluetoothConnectionActivity> c = Robolectric.buildActivity(BluetoothConnectionActivity.class, intent).setup();
        idle(1000);
        return c;
    }

    /** Location allowed, the scan runs and a device with this name is seen. */
    static BluetoothConnectionActivity found(String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothConnectionActivity a = open().get();
        assertTrue(AppHost.runUntil(BluetoothConnectionActivityTest::scanning, 3000));
        BluetoothDevice device = adapter().getRemoteDevice(SCALE);
        shadowOf(device).setName(name);
        // RSSI and an empty scan record are fixed, leaving the name as the only thing that varies
        // between calls.
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        return a;
    }

    static void assertRetry(BluetoothConnectionActivity a, boolean shown) {
        // Retry and progress bar swap between VISIBLE and INVISIBLE, never GONE, so exactly one of
        // them shows.
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, a.button_retry.getVisibility());
        assertEquals(shown ? View.INVISIBLE : View.VISIBLE, a.mProgressBar.getVisibility());
    }

    @Test
    public void bluetoothOffAndNoLocationAreAskedForAndRefusalsOfferRetry() throws Exception {
        shadowOf(adapter()).setEnabled(false);
        BluetoothConnectionActivity a = open().get();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // Cancelling the enable request shows retry and the Bluetooth failure text in the status
        // view.
        shadowOf(a).receiveResult(ask.intent, BluetoothConnectionActivity.RESULT_CANCELED, null);
        assertRetry(a, true);
        assertEquals(a.getString(R.string.connect_bt_on_fail_message_toast), a.mStatusTextView.getText().toString());

        shadowOf(adapter()).setEnabled(true);
        // Once Bluetooth is on, retry hides itself at once. The location request, code 2, only
        // follows after the one-second wait.
        a.button_retry.performClick();
        assertRetry(a, false);
        idle(1000);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, req.requestedPermissions);
        a.onRequestPermissionsResult(2, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppHost.runUntil(() -> a.button_retry.getVisibility() == View.VISIBLE, 3000));
        assertFalse(scanning());
        // The shadow never granted location here, yet the grant result passed in is enough to
        // start the scan.
        a.onRequestPermissionsResult(2, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.runUntil(BluetoothConnectionActivityTest::scanning, 3000));
    }

    @Test
    public void scaleNamedDeviceOpensMeasurementOthersAreIgnored() throws Exception {
        // "Galaxy Buds" is not taken as a scale: nothing starts and the scan keeps running.
        BluetoothConnectionActivity a = found("Galaxy Buds");
        assertNull(AppHost.nextStarted());
        assertTrue(scanning());
        BluetoothDevice scale = adapter().getRemoteDevice(SCALE);
        // "GHEALTH1234" is stored as systemId "GHEALTH" in prefs "info", so the prefix is what is
        // kept, not the full name.
        shadowOf(scale).setName("GHEALTH1234");
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(scale, -50, new byte[0]);
        Intent next = AppHost.nextStarted();
        assertEquals(MeasurementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(scale, next.getParcelableExtra("bluetoothDevice"));
        assertEquals("M", ((HashMap<?, ?>) next.getSerializableExtra("GUEST_INFO")).get("gender"));
        assertEquals("GHEALTH", a.getSharedPreferences("info", 0).getString("systemId", null));
        assertTrue(a.isFinishing());
        // The activity finishes at once, but the scan stops only later, hence the polling.
        assertTrue(AppHost.runUntil(() -> !scanning(), 3000));
    }

    @Test
    public void timeoutOffersRetryAndRetryScansForFullThirtySeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<BluetoothConnectionActivity> c = open();
        BluetoothConnectionActivity a = c.get();
        scanStarted();
        assertRetry(a, false);
        // 31 s passes the 30-second timeout counted from scan start, so the scan has stopped and
        // retry shows.
        idle(31000);
        assertFalse(scanning());
        assertRetry(a, true);
        assertEquals(a.getString(R.string.connect_bt_on_fail_message_toast), a.mStatusTextView.getText().toString());
        a.button_retry.performClick();
        idle(1000);
        scanStarted();

        // Leaving the screen stops the scan; back within 30 s, a retry scans its full 30 s.
        c.pause().stop();
        assertTrue(AppHost.runUntil(() -> !scanning(), 3000));
        // At least 6 s pass between the earlier scan's start and this one's, so an old 30-second
        // timer would fire within 24 s. Still scanning at 27 s and stopped by 31 s shows the new
        // scan has its own full 30 s.
        c.restart().resume();
        idle(5000);
        a.button_retry.performClick();
        idle(1000);
        scanStarted();
        idle(27000);
        assertTrue(scanning());
        idle(4000);
        assertFalse(scanning());
        assertRetry(a, true);
    }

    @Test
    public void longPressOnToolbarOpensServerChoice() throws Exception {
        BluetoothConnectionActivity a = open().get();
        View bar = a.mToolbar;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at the bar's right edge is sent. Letting 1000 ms pass with no ACTION_UP
        // turns it into a long press.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        idle(1000);
        assertEquals(ServerSetActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
