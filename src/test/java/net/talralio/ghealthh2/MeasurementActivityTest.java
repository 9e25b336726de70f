/*
 * Tests the scale measurement screen against a real BluetoothLeService instance whose GATT
 * connection is a Robolectric shadow. connected() reaches the screen through the Bluetooth-screen
 * test's found() helper and binds the service. It then gives the fake GATT device-info, battery
 * and scale services and fires the connect callback. The tests go on to push notifications and
 * disconnects through the service's gattCallback and move time forward with idle().
 */
package net.talralio.ghealthh2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import net.talralio.ghealthh2.service.BluetoothLeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;

import app.ble.gatt.attributes.GattAttributes;

import static net.talralio.ghealthh2.BluetoothConnectionActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasurementActivityTest {
    /**
     * These fields are filled by connected() and shared with the tests. m is also read by
     * tearDown.
     */
    BluetoothLeService service;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notify;
    MeasurementActivity m;

    @Before
    public void setUp() {
        // Runs BluetoothConnectionActivityTest's setup, so both tests share the same environment.
        new BluetoothConnectionActivityTest().setUp();
    }

    @After
    public void tearDown() {
        // The activity's gauge timer is cancelled so that its scheduled work stops with the test.
        // m may be null if connected() failed early.
        if (m != null && m.gaugeTimer != null) m.gaugeTimer.cancel();
    }

    /**
     * Creates a characteristic with the given properties and zero permissions. It sets the
     * characteristic's value to the string's bytes, or leaves it null, and adds it to the service.
     */
    static BluetoothGattCharacteristic add(BluetoothGattService s, UUID id, int props, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, props, 0);
        c.setValue(value == null ? null : value.getBytes());
        s.addCharacteristic(c);
        return c;
    }

    /** The scale found on the Bluetooth screen, its measurement screen open, connected and ready. */
    void connected() throws Exception {
        // After the device is found, the Bluetooth screen starts an intent, and that intent is
        // launched below as the measurement screen.
        BluetoothConnectionActivityTest.found("GHEALTH1234");
        Intent intent = AppHost.nextStarted();
        service = Robolectric.setupService(BluetoothLeService.class);
        // Binding to BluetoothLeService hands out this instance's binder, so the activity works
        // with the same service whose callbacks the test drives.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.binder);
        m = (MeasurementActivity) AppHost.launch(intent);
        idle(0);
        // Read after the launch and idle, so it holds the connection the screen opened.
        gatt = service.bluetoothGatt;
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        BluetoothGattService info = new BluetoothGattService(BluetoothLeService.deviceInfoServiceUuid, 0);
        add(info, BluetoothLeService.modelNumberUuid, read, "GH-100");
        add(info, BluetoothLeService.serialNumberUuid, read, "SN12345");
        add(info, BluetoothLeService.firmwareRevisionUuid, read, "1.0.2");
        add(info, BluetoothLeService.hardwareRevisionUuid, read, "2.1");
        BluetoothGattService battery = new BluetoothGattService(BluetoothLeService.batteryServiceUuid, 0);
        add(battery, BluetoothLeService.batteryLevelUuid, read, "U"); // 85
        BluetoothGattService scale = new BluetoothGattService(BluetoothLeService.calodiServiceUuid, 0);
        // The notify characteristic has the NOTIFY property and starts with a null value; each
        // simulated notification sets its value first.
        notify = add(scale, BluetoothLeService.notifyCharacteristicUuid, read | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
        add(scale, UUID.fromString(GattAttributes.WRITE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_WRITE, null);
        for (BluetoothGattService s : new BluetoothGattService[]{info, battery, scale}) {
            shadowOf(gatt).addDiscoverableService(s);
        }
        // A connected state with status 0 leads the service to discover the added services.
        // idle(2000) lets discovery and the reads finish until the screen reports ready.
        service.gattCallback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED);
        idle(2000);
        assertTrue(m.ready);
    }

    @Test
    public void scaleReadingOpensHomeResultWithValues() throws Exception {
        connected();
        // The device-information values read from the characteristics end up in the "info"
        // preferences. The battery byte "U" is shown as 85 with a percent sign.
        SharedPreferences info = m.getSharedPreferences("info", 0);
        assertEquals("GH-100", info.getString("modelNumber", null));
        assertEquals("SN12345", info.getString("serialNumber", null));
        assertEquals("1.0.2", info.getString("firmwareVersion", null));
        assertEquals("2.1", info.getString("hardwareVersion", null));
        assertEquals("85%", m.mBetteryStatusTextView.getText().toString());

        // The broadcast list is cleared so that only broadcasts caused by the next notification
        // are checked.
        shadowOf(m.getApplication()).clearBroadcastIntents();
        notify.setValue(new byte[]{4});
        service.gattCallback.onCharacteristicChanged(gatt, notify);
        assertTrue(shadowOf(m.getApplication()).getBroadcastIntents().stream().anyMatch(i -> BluetoothLeService.ACTION_READY_OK.equals(i.getAction())));
        // The asserted "300,456" matches these packets' last two bytes read low byte first:
        // 0x2C,0x01 is 0x012C = 300, and 0xC8,0x01 is 0x01C8 = 456. The last reading becomes
        // "value".
        notify.setValue(new byte[]{68, 0x2C, 0x01});
        service.gattCallback.onCharacteristicChanged(gatt, notify);
        notify.setValue(new byte[]{(byte) 0xC8, 0x01});
        service.gattCallback.onCharacteristicChanged(gatt, notify);
        // Nothing has started 2000 ms after the last packet, but the home screen has started after
        // another 1500 ms.
        idle(2000);
        assertNull(AppHost.nextStarted());
        idle(1500);
        Intent home = AppHost.nextStarted();
        assertEquals(WebViewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("210", home.getStringExtra("web_where"));
        HashMap<?, ?> param = (HashMap<?, ?>) home.getSerializableExtra("map_param");
        assertEquals("456", param.get("value"));
        assertEquals("300,456", param.get("values"));
        assertEquals("M", param.get("gender"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void disconnectOrNoValueShowsRetryWhichConnectsAgain() throws Exception {
        connected();
        // A disconnect shows the retry layout in place of the description.
        service.gattCallback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        assertEquals(View.VISIBLE, m.mRetryLayout.getVisibility());
        assertEquals(View.GONE, m.mDescriptionLayout.getVisibility());
        // Retry hides its layout and connects again, and the screen is ready within 2000 ms.
        m.mRetryButton.performClick();
        assertEquals(View.GONE, m.mRetryLayout.getVisibility());
        idle(2000);
        assertTrue(m.ready);
        // When 30 seconds pass with no reading, the retry layout comes back and no result screen
        // is started.
        idle(30000);
        assertEquals(View.VISIBLE, m.mRetryLayout.getVisibility());
        assertNull(AppHost.nextStarted());
        // Connecting to another address closes the GATT connection that was open before.
        service.connect("00:11:22:33:44:66");
        assertTrue(shadowOf(gatt).isClosed());
    }
}
