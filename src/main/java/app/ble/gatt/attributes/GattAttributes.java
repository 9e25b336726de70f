package app.ble.gatt.attributes;

/**
 * GATT UUIDs of the scale, lower case as UUID.toString() gives them. The service and its two
 * characteristics are placeholders: the scale's own UUIDs are not known here.
 */
public class GattAttributes {
    public static final String SERVICE = "a3c40001-7b5e-4f2a-9d61-2e8f0c5b7a14";
    public static final String WRITE_CHARACTERISTIC = "a3c40002-7b5e-4f2a-9d61-2e8f0c5b7a14";
    public static final String NOTIFY_CHARACTERISTIC = "a3c40003-7b5e-4f2a-9d61-2e8f0c5b7a14";
    /** Standard Client Characteristic Configuration descriptor. */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
