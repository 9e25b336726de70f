/*
 * Passes map reads and emptiness tests to DataUtils; getString gives null when missing.
 */
package app.util;

import java.util.Map;

import lib.common.util.DataUtils;

/** Hands on to DataUtils. */
public class TextUtil {
    public static String getString(Map map, String key) {
        return DataUtils.getString(map, key);
    }

    public static boolean isEmpty(String value) {
        return DataUtils.isEmpty(value);
    }
}
