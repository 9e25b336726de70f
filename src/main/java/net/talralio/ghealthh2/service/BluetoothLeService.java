/*
 * Runs a bound Android service that connects to one BLE peripheral and turns its GATT events into
 * broadcasts for this app. It also lets the app read characteristics, write single command bytes
 * and switch notifications. A client binds, gets the instance through LocalBinder and calls
 * connect. The callback then marks the link up and starts service discovery, and after
 * ACTION_GATT_SERVICES_DISCOVERED the vendor service can be used by setNotification, sendCheck and
 * readCharacteristic. Reads, writes and notifications land in gattCallback, which picks an action
 * by UUID or first value byte and lets broadcastAction decode the payload into EXTRA_DATA.
 */
package net.talralio.ghealthh2.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.ble.gatt.attributes.GattAttributes;

import java.util.UUID;

/**
 * The public fields are rewritten by connect and by the GATT callback. Only one peripheral is held
 * at a time, since connect closes any older bluetoothGatt before it opens a new one.
 */
public class BluetoothLeService extends Service {
    /**
     * Both the manager and the adapter are looked up again on every connect call, so they stay
     * null until the first connect; readCharacteristic and setNotification test bluetoothAdapter
     * for that reason.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt; // 연결된 gatt 서버 (peripheral)
    /**
     * Written only by onConnectionStateChange, with STATE_CONNECTED or STATE_DISCONNECTED; its
     * initial 0 equals STATE_DISCONNECTED.
     */
    public int connectionState; // 연결 상태
    public String deviceAddress; // 연결장치 address

    /**
     * The first two groups are the standard Device Information (0x180A) and Battery (0x180F)
     * services and their characteristics, given as 16-bit Bluetooth SIG numbers on the SIG base
     * UUID; the last group comes from GattAttributes and names the vendor service used for
     * commands and notifications.
     */
    public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"),
            systemIdUuid = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb"),
            modelNumberUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"),
            serialNumberUuid = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"),
            firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"),
            hardwareRevisionUuid = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb"),

            batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
            batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),

            calodiServiceUuid = UUID.fromString(GattAttributes.SERVICE),
            writeCharacteristicUuid = UUID.fromString(GattAttributes.WRITE_CHARACTERISTIC), // write
            notifyCharacteristicUuid = UUID.fromString(GattAttributes.NOTIFY_CHARACTERISTIC); // notify, read

    public static final String ACTION_GATT_CONNECTED = // gatt 연결
            "com.calodi.sdk.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = // gatt 연결 끊김
            "com.calodi.sdk.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = // gatt 서버 스캔, 초기 연겨
            "com.calodi.sdk.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = // gatt data 수신
            "com.calodi.sdk.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = // gatt 데이터
            "com.calodi.sdk.bluetooth.le.EXTRA_DATA";

    /**
     * Each CHECK action follows a read of the matching Device Information or battery
     * characteristic; EXTRA_DATA is a String for the text ones and an int for the battery level.
     */
    public static final String ACTION_CHECK_SYSTEM_ID_STR =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_SYSTEM_ID_STR";
    public static final String ACTION_CHECK_MODEL_NUMBER_STR =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_MODEL_NUMBER_STR";
    public static final String ACTION_CHECK_SERIAL_NUMBER_STR =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_SERIAL_NUMBER_STR";
    public static final String ACTION_CHECK_FIRMWARE_REVISION_STR =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_FIRMWARE_REVISION_STR";
    public static final String ACTION_CHECK_HARDWARE_REVISION_STR =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_HARDWARE_REVISION_STR";
    public static final String ACTION_CHECK_BATTERY =
            "com.calodi.sdk.bluetooth.le.ACTION_CHECK_BATTERY";

    /**
     * ACTION_READY_OK and ACTION_MEASUREMENT are chosen from the first byte of a vendor record, 4
     * and 68 respectively; ACTION_UPDATE_LOG carries readable log text built by broadcastUpdate.
     */
    public static final String ACTION_READY_OK =
            "com.calodi.sdk.bluetooth.le.ACTION_READY_OK";
    public static final String ACTION_MEASUREMENT =
            "com.calodi.sdk.bluetooth.le.ACTION_MEASUREMENT";
    public static final String ACTION_UPDATE_LOG =
            "com.calodi.sdk.bluetooth.le.ACTION_UPDATE_LOG";

    private final static String TAG = "CALODI_SERVICE";

    /**
     * Returned from onBind to every client, which casts it to LocalBinder and calls getService to
     * reach this instance directly; that only works for clients in the same process.
     */
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public LocalBinder(){}
        public BluetoothLeService getService(){ return BluetoothLeService.this; }
    }

    @Override
    public IBinder onBind(Intent intent){
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent){
        // Returns the default result, so onRebind is not requested when clients bind again.
        return super.onUnbind(intent);
    }

    /**
     * Returns true once a connection attempt has been started, not when the link is up; the
     * outcome arrives later in onConnectionStateChange. A repeat call with the same address reuses
     * bluetoothGatt through BluetoothGatt.connect, while a new address closes the old client and
     * opens a fresh one with autoConnect false, so the attempt is direct rather than a background
     * wait.
     */
    public boolean connect(final String address){
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null || address == null){
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // 이전 주소와 같으면 기존 연결사용
        if(deviceAddress != null && address.equals(deviceAddress)
                && bluetoothGatt != null){
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // BluetoothGatt.connect only queues a reconnect, and its boolean is handed straight
            // back.
            if(bluetoothGatt.connect()){
                return true;
            }else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if(device == null){
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Closing releases the previous client before it is replaced, so events from the old link
        // stop arriving.
        if(bluetoothGatt != null){
            bluetoothGatt.close();
        }
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        if(bluetoothGatt.getDevice() != null) {
            Log.d(TAG, "Trying to create a new connection. bond state : " + bluetoothGatt.getDevice().getBondState());
        }
        // The address is stored only after connectGatt, so the reuse branch above matches it on
        // the next call.
        deviceAddress = address;
        return true;
    }

    /**
     * Its methods run on a Bluetooth binder thread; results leave them only as broadcasts built by
     * broadcastAction and broadcastUpdate.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if(newState == BluetoothProfile.STATE_CONNECTED){
                Log.d(TAG, "onConnection connect bond : " + gatt.getDevice().getBondState());
                connectionState = BluetoothProfile.STATE_CONNECTED;
                broadcastAction(ACTION_GATT_CONNECTED);
                Log.i(TAG, "Connected to GATT server.");
                // Discovery starts as soon as the link is up; its result comes back in
                // onServicesDiscovered.
                Log.i(TAG, "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
            }else if(newState == BluetoothProfile.STATE_DISCONNECTED){
                Log.d(TAG, "onConnection disconnect bond : " + gatt.getDevice().getBondState());
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastAction(ACTION_GATT_DISCONNECTED);
            }
        }

        // Only a successful discovery is broadcast; on failure clients get no event, and the
        // vendor service stays out of reach for setNotification and sendCheck.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onServiceDiscoverd bond : " + gatt.getDevice().getBondState());
            if(status == BluetoothGatt.GATT_SUCCESS){
                broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
            }else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        // Dispatches a successful read by UUID. For the vendor notify characteristic the first
        // byte decides: 68 sends ACTION_MEASUREMENT with a decoded int, 4 sends ACTION_READY_OK
        // with no extra, and any other byte sends nothing. onCharacteristicChanged also calls this
        // method to reuse the same dispatch.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "on read bond : " + gatt.getDevice().getBondState());
            Log.d(TAG, "onCharacteristicRead received : " + status
                    +" / uuid : " + characteristic.getUuid().toString());
            if(status == BluetoothGatt.GATT_SUCCESS) {
                if(GattAttributes.NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid().toString())){
                    byte[] value = characteristic.getValue();

                    // An empty or missing value produces no broadcast.
                    if(value != null && value.length > 0){
                        if(value[0] == 68){
                        broadcastAction(ACTION_MEASUREMENT, characteristic);
                        }else if(value[0] == 4){
                        broadcastAction(ACTION_READY_OK);
                        }
                    }
                }else if(batteryLevelUuid.equals(characteristic.getUuid())){
                    // Each Device Information and battery branch passes the characteristic on, and
                    // broadcastAction turns it into an int or String according to the action
                    // given.
                    Log.d(TAG, "check_inform::battery::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_BATTERY, characteristic);
                }else if(firmwareRevisionUuid.equals(characteristic.getUuid())){
                    Log.d(TAG, "check_inform::firmware_revision::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_FIRMWARE_REVISION_STR, characteristic);
                }else if(systemIdUuid.equals(characteristic.getUuid())){
                    Log.d(TAG, "check_inform::system_id::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_SYSTEM_ID_STR, characteristic);
                }else if(modelNumberUuid.equals(characteristic.getUuid())){
                    Log.d(TAG, "check_inform::model_number::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_MODEL_NUMBER_STR, characteristic);
                }else if(serialNumberUuid.equals(characteristic.getUuid())){
                    Log.d(TAG, "check_inform::serial_number::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_SERIAL_NUMBER_STR, characteristic);
                }else if(hardwareRevisionUuid.equals(characteristic.getUuid())){
                    Log.d(TAG, "check_inform::serial_number::"+characteristic.getValue().toString());
                    broadcastAction(BluetoothLeService.ACTION_CHECK_HARDWARE_REVISION_STR, characteristic);
                }
            }else {
            Log.d(TAG, "characteristc uuif : " + characteristic.getUuid().toString()
                    + " / status : " + status);
            }
        }

        // Runs after sendCheck's write completes. For the vendor write characteristic the written
        // bytes are logged in hex, and a first byte of 4 also sends ACTION_READY_OK, whose extra
        // becomes hex text such as "04 " through broadcastAction's fallback branch.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d(TAG, "on write bond : " + gatt.getDevice().getBondState());
            if(status == BluetoothGatt.GATT_SUCCESS
                    && GattAttributes.WRITE_CHARACTERISTIC.equals(characteristic.getUuid().toString())){
                // A characteristic with no value throws NullPointerException at value.length; it
                // is caught, and nothing is broadcast.
                try {
                    byte[] value = characteristic.getValue();

                    Log.d(TAG, "onCharacteristicWrite received : " + status
                            + " / characteristic value length : " + value.length
                            +" / uuid : " + characteristic.getUuid().toString());
                    for(int i = 0; i < value.length; i++){
                        Log.d(TAG, "char Value[" + i + "] : " + String.format("%02X ",value[i]));
                    }

                    if(value[0] == 4){
                        broadcastAction(ACTION_READY_OK, characteristic);
                    }
                }catch (NullPointerException e){}
            }else {
                Log.d(TAG, "write fail : " + status);
            }
        }

        // Handles notifications. Battery updates go out as ACTION_CHECK_BATTERY plus a log line,
        // and vendor notify records go through the dispatch below. ACTION_DATA_AVAILABLE is sent
        // last for every UUID, so a single battery or vendor notification can produce three
        // broadcasts: the result, the log and the data-available one.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.d(TAG, "on change bond : " + gatt.getDevice().getBondState());
            Log.d(TAG, "onCharacteristicChanged uuid : " + characteristic.getUuid().toString());
            byte value[] = characteristic.getValue();

            for(int i=0; i < value.length; i++){
                Log.d(TAG, "char Value[" + i + "] : " + String.format("%02X ", value[i]));
            }
            String logstr = null;
            int intstr = 0;
            if(batteryLevelUuid.equals(characteristic.getUuid())){
                // The level is read as an unsigned byte at offset 0, so 0xFF gives 255, not -1;
                // here it only feeds the log text, since broadcastAction decodes it again.
                intstr = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                broadcastAction(ACTION_CHECK_BATTERY, characteristic);

                logstr = "onCharacteristicChange UUID : \n"
                        + characteristic.getUuid().toString()
                        + "\nextra data : " + String.valueOf(intstr);
                broadcastUpdate(ACTION_UPDATE_LOG, logstr);
            }else if(GattAttributes.NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid().toString())){
                // A record whose first byte is 68 or 4 is dispatched as a read is: a 68 sends a
                // measurement, a 4 sends ACTION_READY_OK. Any other record of at least two bytes
                // is a plain reading, sent as a measurement with the same low-byte-first decode
                // as in broadcastAction. intstr is only used in the log text.
                intstr = value[0];
                if(value[0] == 68 || value[0] == 4){
                    onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
                }else if(value.length > 1){
                // Example: value {0x2C, 0x01} formats as "012C", which parses in base 16 to 300.
                logstr = String.format("%02X%02X", value[1], value[0]);
                intstr = Integer.parseInt(logstr, 16);
                broadcastAction(ACTION_MEASUREMENT, characteristic);
                }

                logstr = "onCharacteristicChange UUID : \n"
                        + characteristic.getUuid().toString()
                        + "\nextra data : " + String.valueOf(intstr);
                broadcastUpdate(ACTION_UPDATE_LOG, logstr);
            }
            // For the battery UUID the extra is the level as an int; for other records it is the
            // 68-record decode when the first byte is 68, else a hex string of the bytes.
            broadcastAction(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    /**
     * Only queues the read; the value comes back in onCharacteristicRead, where its UUID decides
     * which broadcast follows. Android runs one GATT operation at a time, so a read issued while
     * another operation is pending can be refused.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic){
        if(bluetoothAdapter == null || bluetoothGatt == null){
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes the single byte data to the vendor write characteristic and reports it through
     * ACTION_UPDATE_LOG. getService finds nothing before discovery has finished, so calls made
     * earlier only log an error. The log broadcast is sent whatever writeCharacteristic returns.
     */
    public void sendCheck(byte data){
        String logstr = null;
        String forlog = null;
        if(bluetoothGatt != null){
            BluetoothGattService calodiService = bluetoothGatt.getService(calodiServiceUuid);

            if(calodiService != null){
                BluetoothGattCharacteristic receiverCharacteristic =
                        calodiService.getCharacteristic(writeCharacteristicUuid);
                if(receiverCharacteristic != null){

                    receiverCharacteristic.setValue(new byte[] { data });
                    // A write with response, so onCharacteristicWrite only fires after the
                    // peripheral answers.
                    receiverCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    bluetoothGatt.writeCharacteristic(receiverCharacteristic);

                    // %20X pads the hex byte to 20 characters, so a byte of 4 logs as 19 spaces
                    // followed by 4.
                    logstr = "sendCheck data : "+String.format("%20X", data);
                    forlog = "\nto : "+receiverCharacteristic.getUuid().toString();
                    broadcastUpdate(ACTION_UPDATE_LOG, logstr+forlog);
                }else { Log.e(TAG, "receiverCharacteristic is null"); }
            }else { Log.e(TAG, "calodiService is null");}
        }
    }

    /**
     * Switches notifications in two steps. setCharacteristicNotification only lets updates reach
     * onCharacteristicChanged locally, and writing the Client Characteristic Configuration
     * descriptor tells the peripheral to start or stop sending. The logged writeDescriptor result
     * only says whether the write was queued. Call it after ACTION_GATT_SERVICES_DISCOVERED,
     * because the vendor service is looked up here.
     */
    public void setNotification(boolean enabled){
        String logstr = null;
        if(bluetoothGatt != null){
            BluetoothGattService calodiService =
                    bluetoothGatt.getService(calodiServiceUuid);

            BluetoothGattCharacteristic notifyCharacteristic =
                    calodiService.getCharacteristic(notifyCharacteristicUuid);

            if(bluetoothAdapter == null || bluetoothGatt == null){
                Log.w(TAG, "BluetoothAdapter not initialized");
                return;
            }
            bluetoothGatt.setCharacteristicNotification(notifyCharacteristic, enabled);

            BluetoothGattDescriptor descriptor =
                    notifyCharacteristic.getDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            if(descriptor != null){
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

                logstr = "is that write? : " + bluetoothGatt.writeDescriptor(descriptor);
            }else {
                logstr = "WHY NULLLLLLLLL";
            }
            Log.d(TAG, logstr);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private void broadcastAction(final String action){
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Builds EXTRA_DATA from the characteristic: the battery level as an int for any action,
     * Device Information values as Strings, and vendor records as ints or hex text. Branches
     * compare the action against the full action constants.
     */
    private void broadcastAction(final String action,
                                 final BluetoothGattCharacteristic characteristic){
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());

        // The UUID check comes before any action check, so ACTION_DATA_AVAILABLE for a battery
        // notification also carries the int level.
        if(batteryLevelUuid.equals(characteristic.getUuid())){
            int batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            Log.d(TAG, "battery int : " + batteryLevel);
            intent.putExtra(EXTRA_DATA, batteryLevel);
        }else {

            // new String(data) decodes with the platform default charset, which is UTF-8 on
            // Android.
            if(action.endsWith(BluetoothLeService.ACTION_CHECK_SYSTEM_ID_STR)) {
                final byte[] data = characteristic.getValue();
                final String s = new String(data);
                Log.d(TAG, "system id value " + s);
                intent.putExtra(EXTRA_DATA, s);
            }else if(action.endsWith(BluetoothLeService.ACTION_CHECK_MODEL_NUMBER_STR)){
                final byte[] data = characteristic.getValue();
                final String s = new String(data);
                Log.d(TAG, "model number value " + s);
                intent.putExtra(EXTRA_DATA, s);
            }else if(action.endsWith(BluetoothLeService.ACTION_CHECK_SERIAL_NUMBER_STR)){
                byte[] data = characteristic.getValue();
                // Example: a 12-byte serial keeps bytes 0 to 9, while a 6-byte serial keeps all 6.
                byte[] data2 = new byte[Math.min(data.length, 10)];
                // The serial string is cut to the first 10 bytes; a shorter one is kept whole.
                System.arraycopy(data, 0, data2, 0, data2.length);
                for(int i=0; i<data2.length; i++){
                    Log.d(TAG, i+":"+String.format("0x%02X", data2[i]));
                }
                Log.d(TAG, "data str: "+characteristic.getStringValue(0));
                Log.d(TAG, "data len: "+data2.length);

                final String s = new String(data2);
                Log.d(TAG, "serial number value " + s);
                intent.putExtra(EXTRA_DATA, s);
            }else if(action.endsWith(BluetoothLeService.ACTION_CHECK_FIRMWARE_REVISION_STR)){
                final byte[] data = characteristic.getValue();
                final String s = new String(data);
                Log.d(TAG, "firmware value " + s);
                intent.putExtra(EXTRA_DATA, s);
            }else if(action.endsWith(BluetoothLeService.ACTION_CHECK_HARDWARE_REVISION_STR)){
                final byte[] data = characteristic.getValue();
                final String s = new String(data);
                Log.d(TAG, "hardware version value " + s);
                intent.putExtra(EXTRA_DATA, s);
            }else if(action.endsWith(BluetoothLeService.ACTION_MEASUREMENT) && characteristic.getValue()[0] != 68){
                byte[] data = characteristic.getValue();
                String glu = String.format("%02X%02X", data[1], data[0]);
                int dec_glu = Integer.parseInt(glu, 16);
                Log.d("BluetoothService", "dec value " + dec_glu);
                intent.putExtra(EXTRA_DATA, dec_glu);
            }else {
                final byte[] data = characteristic.getValue();

                if(data != null && data.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder();
                    // Records starting with 68 hold the value in bytes 1 and 2, low byte first:
                    // {68, 0x2C, 0x01} gives "012C", which is 300. %02X prints a byte as unsigned,
                    // so 0xC8 stays "C8".
                    if(data[0] == 68) {
                        String dec_glu = String.format("%02X%02X", data[2], data[1]);
                        int indata = Integer.parseInt(dec_glu, 16);
                        intent.putExtra(EXTRA_DATA, indata);
                    }else {
                        // Any other record, such as {0x04}, becomes space-separated hex "04 "; a
                        // null or empty value leaves the intent without EXTRA_DATA.
                        for (byte byteChar : data) {
                            stringBuilder.append(String.format("%02X ", byteChar));
                        }
                        intent.putExtra(EXTRA_DATA, stringBuilder.toString());
                        Log.d(TAG, "extra data : " + new String(data)
                                + " / length : " + data.length
                                + " / data " + stringBuilder.toString());
                    }
                }
            }
        }
        sendBroadcast(intent);
    }

    /**
     * Sends the same package-limited broadcast as broadcastAction, but EXTRA_DATA is the given
     * text; every ACTION_UPDATE_LOG message comes through here.
     */
    private void broadcastUpdate(final String action, String logText){
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());

        intent.putExtra(EXTRA_DATA, logText);

        sendBroadcast(intent);
    }
}
