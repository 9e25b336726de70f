/*
 * Holds the fields parsed from one Bluetooth LE advertising packet as final values set once by the
 * constructor. toString renders the manufacturer sparse array and the service-data map by hand,
 * keeping null apart from empty. Two static helpers serve parsing: copyBytes slices the raw
 * record, and parseServiceUuids walks a run of fixed-width UUIDs and returns the position just
 * after it.
 */
package app.ble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广播数据包
 */
public final class ScanRecord {

    /**
     * 广播属性标志
     **/
    public final int advertiseFlags;

    /**
     * 服务uuid 数据
     **/
    public final List<ParcelUuid> serviceUuids;

    /**
     * 厂商数据
     **/
    public final SparseArray<byte[]> manufacturerData;

    /**
     * 服务数据
     **/
    public final Map<ParcelUuid, byte[]> serviceData;

    /**
     * 发射功率等级
     **/
    public final int txPowerLevel;

    /**
     * 设备名字
     **/
    public final String deviceName;

    /**
     * 返回原始解析后的数据  字符串
     */
    @Override
    public String toString() {
        //sparseArray 数据转字符串
        String manufacturerDataString;
        // A null field prints as "null" and an empty one as "{}", so a missing section can be told
        // apart from an empty one.
        if (manufacturerData == null) {
            manufacturerDataString = "null";
        } else if (manufacturerData.size() == 0) {
            manufacturerDataString = "{}";
        } else {
            StringBuilder buffer = new StringBuilder();
            buffer.append('{');
            for (int i = 0; i < manufacturerData.size(); ++i) {
                // Each entry prints as its int key, "=", then Arrays.toString of its bytes; key 76
                // with bytes {1, 2} gives "76=[1, 2]".
                buffer.append(manufacturerData.keyAt(i)).append("=").append(Arrays.toString(manufacturerData.valueAt(i)));
            }
            buffer.append('}');
            manufacturerDataString = buffer.toString();
        }

        // map 数据格式化成字符串
        String serviceDataString;
        if (serviceData == null) {
            serviceDataString = "null";
        } else if (serviceData.isEmpty()) {
            serviceDataString = "{}";
        } else {
            StringBuilder buffer = new StringBuilder();
            buffer.append('{');
            Iterator<Map.Entry<ParcelUuid, byte[]>> it = serviceData.entrySet().iterator();
            while (it.hasNext()) {
                ParcelUuid uuid = it.next().getKey();
                // The value is fetched again with get(uuid) rather than taken from the entry,
                // which gives the same bytes for an ordinary map.
                buffer.append(uuid).append("=").append(Arrays.toString(serviceData.get(uuid)));
                // The ", " separator is added only when another entry follows, so no separator
                // trails the last entry.
                if (it.hasNext()) {
                    buffer.append(", ");
                }
            }
            buffer.append('}');
            serviceDataString = buffer.toString();
        }

        return "ScanRecord [mAdvertiseFlags=" + advertiseFlags + ", mServiceUuids=" + serviceUuids + ", mManufacturerSpecificData=" + manufacturerDataString + ", mServiceData="
                + serviceDataString + ", mTxPowerLevel=" + txPowerLevel + ", mDeviceName=" + deviceName + "]";
    }

    public ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData, Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel, String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.serviceData = serviceData;
        this.deviceName = deviceName;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
    }

    //截取数组，并重新拷贝到新数组中
    public static byte[] copyBytes(byte[] source, int start, int length) {
        // A negative length throws NegativeArraySizeException here. A range that runs past the end
        // of source makes arraycopy throw IndexOutOfBoundsException.
        byte[] copy = new byte[length];
        System.arraycopy(source, start, copy, 0, length);
        return copy;
    }

    // 解析服务Uuid
    public static int parseServiceUuids(byte[] scanRecord, int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids) {
        // Each pass consumes uuidLength bytes until dataLength drops to zero or below. dataLength
        // 4 with uuidLength 2 adds two UUIDs and returns currentPos + 4. dataLength 5 runs three
        // passes and reads 6 bytes. uuidLength must be positive, or the loop never ends.
        while (dataLength > 0) {
            byte[] uuidBytes = copyBytes(scanRecord, currentPos, uuidLength);
            serviceUuids.add(UuidParser.parseUuid(uuidBytes));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }
}
