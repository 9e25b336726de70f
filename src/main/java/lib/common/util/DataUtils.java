package lib.common.util;

import java.util.Map;

/**
 * The app's text and map helpers. The other helper classes (TextUtil, ParamUtil, MapUtil,
 * StringUtil, JsonUtils, DataUtil, AppUtil, AppUtils, Utils) hand on to these.
 */
public class DataUtils {

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }

    /**
     * The value as text, or null when the map or key is missing. Gson reads JSON numbers as
     * doubles, so a whole number such as 12.0 gives "12".
     */
    public static String getString(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }

    public static String get(Map map, String key) {
        return getString(map, key);
    }

    /** The value as a whole number, 0 when missing or not a number. */
    public static int getInt(Map map, String key) {
        try {
            return (int) Double.parseDouble(getString(map, key));
        } catch (Exception e) {
            return 0;
        }
    }
}
