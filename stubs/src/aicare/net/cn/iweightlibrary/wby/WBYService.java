// Stand-in for the weight-scale SDK's WBYService: the Android Service that connects to the scale
// found by the scan (BluetoothGatt), turns on its notifications, sends its commands and hands its
// connection states and weights to BleServiceActivity as local broadcasts.
// The scale's service/characteristics and frames are this stand-in's own.
package aicare.net.cn.iweightlibrary.wby;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import app.body.data.WeightData;
import app.util.bytes.ByteUtils;

import java.util.UUID;

public class WBYService extends Service {
    public static final String EXTRA_DEVICE_ADDRESS = "aicare.net.cn.fatscale.extra.DEVICE_ADDRESS";
    public static final String ACTION_STATE = "aicare.net.cn.fatscale.action.STATE";
    public static final String ACTION_WEIGHT = "aicare.net.cn.fatscale.action.WEIGHT";
    public static final String EXTRA_STATE = "aicare.net.cn.fatscale.extra.STATE";
    public static final String EXTRA_WEIGHT = "aicare.net.cn.fatscale.extra.WEIGHT";

    /** The scale's service: notify (weights, replies) and write (commands). */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
            NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
            WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
            CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Weight frame: [0] 0x01, [1] 1 = stable, [2..3] weight in 0.1 kg, [4..5] temperature in 0.1 C (big-endian). */
    public static final byte FRAME_WEIGHT = 0x01;

    public final a_2 binder = new a_2();
    public final Manager e = new Manager();
    public BluetoothGatt gatt;
    public String address;
    public int state; // 0 disconnected, 1 connected, 2 services discovered, 3 indication success

    /** The binder handed to the screen. */
    public class a_2 extends Binder {
        public final WBYService this$0$ = WBYService.this;

        /** Disconnects from the scale. */
        public void a() {
            if (gatt != null) gatt.disconnect();
        }
    }

    /** Sends the scale its commands. */
    public class Manager {
        /** Writes the command and its unit byte to the scale. */
        public boolean c(byte cmd, byte unit) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
            if (service == null) return false;
            BluetoothGattCharacteristic write = service.getCharacteristic(WRITE_UUID);
            write.setValue(new byte[]{cmd, unit});
            return gatt.writeCharacteristic(write);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String mac = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        if (mac != null && !(mac.equals(address) && state > 0)) {
            if (gatt != null) gatt.close();
            address = mac;
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(this, false, callback);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (gatt != null) gatt.close();
        gatt = null;
        super.onDestroy();
    }

    void sendState(int newState) {
        state = newState;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATE)
                .putExtra(EXTRA_DEVICE_ADDRESS, address).putExtra(EXTRA_STATE, newState));
    }

    final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendState(1);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendState(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) return;
            sendState(2);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CONFIG_UUID);
            config.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            g.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) sendState(3);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] b = characteristic.getValue();
            if (b == null || b.length < 6 || b[0] != FRAME_WEIGHT) return;
            WeightData data = new WeightData(b[1] == 1, ByteUtils.readTenthsValue(2, 3, b), ByteUtils.readTenthsValue(4, 5, b));
            LocalBroadcastManager.getInstance(WBYService.this).sendBroadcast(new Intent(ACTION_WEIGHT).putExtra(EXTRA_WEIGHT, data));
        }
    };
}
