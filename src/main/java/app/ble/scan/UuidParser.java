package app.ble.scan;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class UuidParser {
    /** The Bluetooth base UUID 00000000-0000-1000-8000-00805F9B34FB. */
    public static final long BASE_MSB = 0x0000000000001000L;
    public static final long BASE_LSB = 0x800000805F9B34FBL;

    /**
     * A service UUID from advertising bytes, little-endian: 2 or 4 bytes fill the top 32 bits of
     * the base UUID, 16 bytes are a whole UUID.
     */
    public static ParcelUuid parseUuid(byte[] uuidBytes) {
        ByteBuffer buffer = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
        switch (uuidBytes.length) {
            case 2:
                return new ParcelUuid(new UUID(BASE_MSB + ((buffer.getShort() & 0xFFFFL) << 32), BASE_LSB));
            case 4:
                return new ParcelUuid(new UUID(BASE_MSB + ((buffer.getInt() & 0xFFFFFFFFL) << 32), BASE_LSB));
            case 16:
                long lsb = buffer.getLong(0);
                return new ParcelUuid(new UUID(buffer.getLong(8), lsb));
            default:
                throw new IllegalArgumentException("uuidBytes length invalid - " + uuidBytes.length);
        }
    }
}
