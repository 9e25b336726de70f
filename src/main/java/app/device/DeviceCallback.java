/*
 * Extends StatusCallback with a method that receives a found BleDevice.
 */
package app.device;

public interface DeviceCallback extends StatusCallback {

    void onDevice(BleDevice device);

}
