/*
 * Filters BLE scan results by device name and acts only on the first match. It saves a system id
 * derived from that name in the "info" preferences. It then hands the device, plus any guest info,
 * to MeasurementActivity and closes the scanning screen.
 */
package app.ui.callbacks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import net.talralio.ghealthh2.BluetoothConnectionActivity;
import net.talralio.ghealthh2.MeasurementActivity;

public class BluetoothScanCallback implements BluetoothAdapter.LeScanCallback {

    public final BluetoothConnectionActivity activity;

    public BluetoothScanCallback(BluetoothConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Scan callbacks can arrive off the main thread, so the work runs on the UI thread, where
        // the activity's connecting, device and finished fields are read and written.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deviceName = device.getName();
                System.out.println(">>>>>>>>>> " + deviceName);
                String systemId;
                // Devices without a name are ignored. Once connecting is true, every later scan
                // result is dropped, so only one device starts a measurement.
                if (deviceName != null && !activity.connecting) {
                    // Prefixes are matched in lower case, but the substrings below are taken from
                    // the original name, so the saved id keeps the device's own casing.
                    if (deviceName.toLowerCase().startsWith("calodi") || deviceName.toLowerCase().startsWith("ghealt") || deviceName.toLowerCase().startsWith("bfm") || deviceName.toLowerCase().startsWith("master")) {
                        activity.device = device;
                        // This check is for "ghealth", longer than the "ghealt" prefix above. A
                        // name such as "ghealtX" passes the filter but reaches the final else and
                        // keeps its full name.
                        if (deviceName.toLowerCase().startsWith("ghealth")) {
                            int firstIndex = 0;
                            // Drops the last four characters. For example, "GHealth1234" has
                            // length 11, so substring(0, 7) gives "GHealth".
                            int lastIndex = deviceName.length() - 4;
                            systemId = deviceName.substring(firstIndex, lastIndex);
                            System.out.println(">>>>>>>>>>deviceName " + systemId);
                        } else if (deviceName.toLowerCase().startsWith("calodi")) {
                            // Keeps just the six-character prefix, for example "CALODI-01" gives
                            // "CALODI". The "master" branch below works the same way.
                            systemId = deviceName.substring(0, 6);
                        } else if (deviceName.toLowerCase().startsWith("bfm")) {
                            systemId = deviceName.substring(0, 3);
                        } else if (deviceName.toLowerCase().startsWith("master")) {
                            systemId = deviceName.substring(0, 6);
                        } else {
                            systemId = deviceName;
                        }
                        SharedPreferences preferences;
                        preferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("systemId", systemId);
                        // commit writes synchronously, so the system id is stored before the
                        // measurement screen is started.
                        editor.commit();
                        // connecting is set before scanning stops, so any result already queued
                        // for the UI thread is rejected by the check above.
                        activity.connecting = true;
                        activity.setScanning(false);
                        Intent intent = new Intent(activity, MeasurementActivity.class);
                        intent.putExtra("bluetoothDevice", device);
                        HashMap<String, String> guestInfo = activity.guestInfo;
                        if (guestInfo != null)
                            intent.putExtra("GUEST_INFO", guestInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                        activity.finished = true;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        });
    }


}
