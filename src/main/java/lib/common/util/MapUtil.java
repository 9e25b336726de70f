package lib.common.util;

import java.util.Map;

/** Hands on to DataUtils. */
public class MapUtil {
    public static String get(Map map, String key) {
        return DataUtils.getString(map, key);
    }
}
