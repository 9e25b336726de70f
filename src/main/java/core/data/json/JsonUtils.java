/*
 * Passes map reads to DataUtils; getInt gives 0 for missing or non-numeric values.
 */
package core.data.json;

import java.util.Map;

import lib.common.util.DataUtils;

/** Hands on to DataUtils. */
public class JsonUtils {
    public static int getInt(Map map, String key) {
        return DataUtils.getInt(map, key);
    }

    public static String getString(Map map, String key) {
        return DataUtils.getString(map, key);
    }
}
