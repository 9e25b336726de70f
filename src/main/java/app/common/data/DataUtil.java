/*
 * Passes reads and emptiness tests to DataUtils.
 */
package app.common.data;

import java.util.Map;

import lib.common.util.DataUtils;

/** Hands on to DataUtils. */
public class DataUtil {
    public static boolean isEmpty(String value) {
        return DataUtils.isEmpty(value);
    }

    public static String getString(Map map, String key) {
        return DataUtils.getString(map, key);
    }

    /**
     * Gives 0 for a missing or non-numeric value and drops any fraction, so "12.7" gives 12.
     */
    public static int getInt(Map map, String key) {
        return DataUtils.getInt(map, key);
    }
}
