/*
 * Carries one Bluetooth LE device found by a scan and lets it pass between Android components as a
 * Parcelable. It holds the address, name, signal strength, raw scan record, platform device
 * handle, alias and battery level. The Parcel constructor and writeToParcel must handle the fields
 * in the same order, and CREATOR rebuilds instances through that constructor.
 */
package app.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    public String address;
    public String name;
    public int rssi;
    public byte[] scanRecord;
    public BluetoothDevice device;
    public String alias;
    public int batteryLevel;

    public BleDevice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place without the other shifts every later read.
     */
    public BleDevice(Parcel in) {
        address = in.readString();
        name = in.readString();
        rssi = in.readInt();
        // A null scanRecord written with writeByteArray comes back as null here.
        scanRecord = in.createByteArray();
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        alias = in.readString();
        batteryLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeParcelable(device, 0);
        dest.writeString(alias);
        dest.writeInt(batteryLevel);
    }

    /**
     * Equality and the hash use address alone; name, rssi, alias and battery are ignored. Both
     * addresses must be non-null, or equals throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BleDevice)) {
            return false;
        }

        BleDevice device = (BleDevice) obj;
        return device.address.equals(address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
