// Stand-in for the weight-scale SDK's BleServiceActivity: the AppCompat base screen that scans for
// the scale over BluetoothAdapter's LE scan, binds WBYService through serviceConnection and hands
// the subclass the devices found, the binder, the connection states and the weights.
package scale.ble.profile.service.base;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import app.body.data.WeightData;

import java.util.UUID;

public class BleServiceActivity extends AppCompatActivity {
    private WBYService.a_2 binder;
    private int found;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (WBYService.a_2) service;
            onServiceBinded(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(device, ++found, rssi);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WBYService.ACTION_WEIGHT.equals(intent.getAction())) {
                onWeightData((WeightData) intent.getSerializableExtra(WBYService.EXTRA_WEIGHT));
            } else {
                onStateChanged(intent.getStringExtra(WBYService.EXTRA_DEVICE_ADDRESS), intent.getIntExtra(WBYService.EXTRA_STATE, 0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(WBYService.ACTION_STATE);
        filter.addAction(WBYService.ACTION_WEIGHT);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (binder != null) {
            unbindService(serviceConnection);
            stopService(new Intent(this, WBYService.class));
        }
        super.onDestroy();
    }

    public boolean isBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isDeviceConnected() {
        return binder != null && binder.this$0$.state > 0;
    }

    /** Scans for devices that advertise the scale's service; each report goes to onDeviceFound with its running count. */
    public void startLeScan() {
        found = 0;
        BluetoothAdapter.getDefaultAdapter().startLeScan(new UUID[]{WBYService.SERVICE_UUID}, scanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.stopLeScan(scanCallback);
    }

    public void onDeviceFound(BluetoothDevice device, int responseNum, int rssi) {
    }

    /** 0 disconnected, 1 connected, 2 services discovered, 3 indication success. */
    public void onStateChanged(String macAddr, int state) {
    }

    public void onServiceBinded(WBYService.a_2 binder) {
    }

    public void onWeightData(WeightData weightData) {
    }
}
