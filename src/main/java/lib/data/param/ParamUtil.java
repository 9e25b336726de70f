/*
 * Passes map reads and emptiness tests to DataUtils; getValue gives null when missing.
 */
package lib.data.param;

import java.util.Map;

import lib.common.util.DataUtils;

/** Hands on to DataUtils. */
public class ParamUtil {
    public static String getValue(Map map, String key) {
        return DataUtils.getString(map, key);
    }

    public static boolean isEmpty(String value) {
        return DataUtils.isEmpty(value);
    }
}
