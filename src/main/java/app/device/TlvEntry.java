/*
 * Holds one entry from PacketParser: its length byte, tag and value bytes.
 */
package app.device;

public class TlvEntry {

    public byte length;
    public byte tag;
    public byte[] value;
}
