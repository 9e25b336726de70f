/*
 * Checks helper classes on their own, without starting any screen: advertising UUID parsing in
 * ScanRecord, length-tag-value packets in PacketParser, caller prefixes and threshold in
 * TraceLogger, and the message and stack trace of Preconditions.checkNotNull.
 */
package net.talralio.ghealthh2;

import android.os.ParcelUuid;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.ble.scan.ScanRecord;
import app.device.PacketParser;
import app.trace.TraceLogger;
import app.util.Preconditions;

import static org.junit.Assert.*;

/** Rules of the library-like classes that need no Android runtime. */
public class ParserRulesTest {
    /**
     * Puts the given first group in front of the standard Bluetooth base UUID tail.
     */
    static ParcelUuid base(String head) {
        return ParcelUuid.fromString(head + "-0000-1000-8000-00805f9b34fb");
    }

    @Test
    public void serviceUuidsFromAdvertising() {
        List<ParcelUuid> uuids = new ArrayList<>();
        // Starting at index 2, the call reads 4 bytes as 2-byte UUIDs and returns 6, the index
        // after them. Each UUID is low byte first, so 0x0D,0x18 gives 0x180d.
        byte[] record = {0x05, 0x03, 0x0D, 0x18, 0x0F, 0x18, 0x00};
        assertEquals(6, ScanRecord.parseServiceUuids(record, 2, 4, 2, uuids));
        assertEquals(Arrays.asList(base("0000180d"), base("0000180f")), uuids);
    }

    @Test
    public void packets() {
        // Each item is a length byte, then a tag, then length−1 value bytes, so {3,0x10,AA,BB} is
        // tag 0x10 with value AA BB. The zero length byte stops parsing, and the 0x30 item after
        // it is never read.
        PacketParser p = new PacketParser(new byte[]{3, 0x10, (byte) 0xAA, (byte) 0xBB, 2, 0x20, 0x0C, 0, 2, 0x30, 1});
        assertEquals(2, p.items.size());
        assertEquals(3, p.findItemByTag((byte) 0x10).length);
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB}, p.findItemByTag((byte) 0x10).value);
        assertArrayEquals(new byte[]{0x0C}, p.findItemByTag((byte) 0x20).value);
        assertNull(p.findItemByTag((byte) 0x30));
        // The second item claims 5 bytes where only 1 is left, so it is dropped. A negative length
        // gives no items at all.
        assertEquals(1, new PacketParser(new byte[]{2, 0x10, 1, 5, 0x20, 1}).items.size());
        assertEquals(0, new PacketParser(new byte[]{-1, 0x10}).items.size());
    }

    @Test
    public void callerInfoAndThreshold() {
        TraceLogger t = new TraceLogger();
        t.ignoredClasses = new HashSet<>(Collections.singleton(Thread.class.getName()));
        // Without caller info, the message comes back unchanged. With caller info, it gets a
        // [File:method():line] prefix, and frames from the ignored Thread class are skipped.
        assertEquals("m", t.withCallerInfo(false, "m"));
        assertTrue(t.withCallerInfo(true, "m").matches("\\[ParserRulesTest\\.java:callerInfoAndThreshold\\(\\):\\d+] m"));
        t.prefix = "no.such";
        // With prefix set to "no.such", no caller is found, and the result is just a space and the
        // message.
        assertEquals(" m", t.withCallerInfo(true, "m"));
        t.threshold = 3;
        assertTrue(t.isAtThreshold(3));
        assertFalse(t.isAtThreshold(2));
    }

    @Test
    public void checkNotNull() {
        // An empty string is not null, so this passes.
        Preconditions.checkNotNull("", "device");
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> Preconditions.checkNotNull(null, "device"));
        assertEquals("device must not be null", e.getMessage());
        // The exception's trace starts at the caller, this test, rather than inside Preconditions.
        assertEquals(getClass().getName(), e.getStackTrace()[0].getClassName());
    }
}
