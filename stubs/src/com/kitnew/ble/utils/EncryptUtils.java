/* Stand-in for the scale licence SDK's EncryptUtils: a(text) encodes (the UTF-8 bytes each XORed
   with 0x5A, then Base64), b(text) decodes it back; b of null, "" or a text not in this encoding
   (e.g. a plain cache file) is "", as the callers expect no exception from it. The licence server
   stand-in uses the same encoding. */
package com.kitnew.ble.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncryptUtils {

    public static String a(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String b(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(xor(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5A;
        }
        return bytes;
    }
}
