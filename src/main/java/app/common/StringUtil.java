/*
 * Passes map reads and emptiness tests to DataUtils; getString gives null for a missing key.
 */
package app.common;

import java.util.Map;

import lib.common.util.DataUtils;

/** Hands on to DataUtils. */
public class StringUtil {
    public static String getString(Map map, String key) {
        return DataUtils.getString(map, key);
    }

    public static boolean isEmpty(String value) {
        return DataUtils.isEmpty(value);
    }
}
