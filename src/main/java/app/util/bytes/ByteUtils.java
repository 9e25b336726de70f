/*
 * Static helpers that turn received bytes into numbers and display strings. readUint16 and
 * readTenthsValue join two bytes big-endian, and readTenthsValue also divides by ten. Hex output
 * chains toHexString, unsignedByteValue and toBinaryString, and toHexArrayString applies that to
 * whole arrays. Both readers log every value at error level.
 */
package app.util.bytes;

import android.util.Log;

/**
 * 数据处理
 */
public class ByteUtils {


    /**
     * 获取数据值并将其缩小10倍
     */
    public static double readTenthsValue(int index8, int index16, byte[] bytes) {
        // The high byte is shifted left 8 and OR-ed with the low byte, then divided by ten in
        // double arithmetic; bytes 0x02 and 0x9A give 666, returned as 66.6.
        double data = (bytes[index8] & 0xFF) << 8 | (bytes[index16] & 0xFF);
        Log.e(ByteUtils.class.getName(), "data = " + data);
        return data / 10f;
    }

    /**
     * 两个byte转成int数
     *
     * @param highByte 高位字节下标
     * @param lowByte  低位字节下标
     * @return 组合后的数据
     */
    public static int readUint16(int highByte, int lowByte, byte[] bytes) {
        int dataInt;
        // Masking with 0xFF stops sign extension, so bytes 0xFF and 0x01 give 65281, never a
        // negative number.
        dataInt = (bytes[highByte] & 0xFF) << 8 | (bytes[lowByte] & 0xFF);
        Log.e(ByteUtils.class.getName(), "getDataInt = " + dataInt);
        return dataInt;
    }

    /**
     * 字符串为1的在前面补0
     *
     * @param str 字符串
     */
    public static String padLeadingZero(String str) {
        StringBuffer sb = new StringBuffer();
        // Only one-character strings are padded. An empty string is returned unchanged, and null
        // throws NullPointerException.
        if (str.length() == 1) {
            sb.append("0").append(str);
            return sb.toString();
        } else {
            return str;
        }
    }

    /**
     * 将byte转换成0~255；
     * Java中的byte的存在是有符号的，而c、c++中的是无符号型的，有时为了方便可以将byte跟0xFF相与值转换成int类型
     */
    public static int unsignedByteValue(byte data) {
        // The byte is turned into an 8-digit binary string and parsed in base 2; -116 (0x8C) gives
        // "10001100" and then 140. The result always lies in 0 to 255, as with data & 0xFF.
        String str = toBinaryString(data);
        int data_pitch = Integer.parseInt(str, 2);
        return data_pitch;
    }

    /**
     * 把byte 转为16进制的字符串
     */
    public static String toHexString(byte b) {
        String str = Integer.toHexString(unsignedByteValue(b));
        int len = str.length();
        StringBuffer _str = new StringBuffer();
        // Single-digit hex is padded to two characters, so 0x0A gives "a" and is returned as "0A".
        if (len == 1) {
            _str.append("0");
        }
        _str.append(str);
        return _str.toString().toUpperCase();
    }

    /**
     * 将二进制表示的字符串转换成byte
     */
    public static byte binaryStringToByte(String str) {
        byte data = 0;
        if (str == null) {
            return data;
        }
        int len = str.length();
        // Any length other than 4 or 8, like null, returns 0.
        if (len != 4 && len != 8) {
            return data;
        }
        if (len == 8) {
            // An 8-bit string with a leading 1 is read as two's complement, so "10001100" gives
            // 140 - 256 = -116. A 4-bit string such as "1111" simply gives 15.
            if (str.charAt(0) == '0') {
                // 正数
                data = (byte) Integer.parseInt(str, 2);
            } else {
                // 负数
                data = (byte) (Integer.parseInt(str, 2) - 256);
            }
        } else {
            // 4bit
            data = (byte) Integer.parseInt(str, 2);
        }
        return data;
    }

    /**
     * 字节点数组转字符串格式显示(逗号分开)
     *
     * @return eg ：[09,30,01,00,00,00,01,00,00,00,00,00,00,00,00,00,00,00]
     */
    public static String toHexArrayString(byte[] datas) {

        // An empty array returns null rather than "[]", and a null array throws
        // NullPointerException.
        if (datas.length == 0) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < datas.length; i++) {
                // Each byte appears as two uppercase hex digits, and commas go only between bytes.
                sb.append(ByteUtils.padLeadingZero(ByteUtils.toHexString(datas[i])));
                if (i < datas.length - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            return sb.toString();
        }

    }


    /**
     * 字节转二进制 字符串
     *
     * @param b eg:8C (10001100)
     */
    public static String toBinaryString(byte b) {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        // Each shift and mask isolates one bit, from most to least significant, so 0x8C yields
        // "10001100". Sign extension from the shift does not matter because only bit 0 survives
        // the mask.
        sb.append((byte)((b >> 7) & 0x1));
        sb.append((byte)((b >> 6) & 0x1));
        sb.append((byte)((b >> 5) & 0x1));
        sb.append((byte)((b >> 4) & 0x1));
        sb.append((byte)((b >> 3) & 0x1));
        sb.append((byte)((b >> 2) & 0x1));
        sb.append((byte)((b >> 1) & 0x1));
        sb.append((byte)((b >> 0) & 0x1));
        return sb.toString();
    }

    /**
     * 大于100的值返回0
     */
    public static double filterValue(double value) {
        // Values strictly above 100 become 0; exactly 100 is kept.
        if (value > 100) {
            return 0.00;
        }
        return value;
    }

}
