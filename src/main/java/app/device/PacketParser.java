/*
 * Splits a byte array into length-tag-value entries and looks them up by tag.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;

public class PacketParser {

    public List<TlvEntry> items = new ArrayList();

    public PacketParser(byte[] data) {
        int offset;
        // Each entry is a length byte L, a tag byte and L-1 value bytes, so i advances by L+1. For
        // example, {3, 1, AA, BB, 0} yields tag 1 with value {AA, BB}, then i becomes 4 and the
        // zero length stops the loop.
        for(int i = 0; i < data.length; i += offset) {
            offset = data[i];
            if(offset == 0) {
                break;
            }

            // A negative length, or one running past the array, ends parsing and keeps the entries
            // already read.
            if(offset < 0 || offset > data.length - i - 1) {
                break;
            }

            byte tag = data[i + 1];
            byte[] realData = new byte[offset - 1];
            System.arraycopy(data, i + 2, realData, 0, realData.length);

            TlvEntry entry = new TlvEntry();
            entry.length = (byte)offset;
            entry.tag = tag;
            entry.value = realData;
            this.items.add(entry);
            ++offset;
        }

    }

    /**
     * Returns the first entry with the tag, or null when none matches.
     */
    public TlvEntry findItemByTag(byte tag) {
        for(int i = 0; i < this.items.size(); ++i) {
            if(this.items.get(i).tag == tag) {
                return this.items.get(i);
            }
        }

        return null;
    }
}
