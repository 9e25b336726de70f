/*
 * Thin helpers that pass map reads and emptiness tests on to DataUtils and HTTP header parsing on
 * to Volley's HttpHeaderParser.
 */
package app.ble.scan;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import lib.common.util.DataUtils;

/** Map helpers (hand on to DataUtils) and Volley's header parsing. */
public class Utils {
    /**
     * Returns text rather than the raw object: null for a missing map or key, and a whole Gson
     * double such as 12.0 as "12".
     */
    public static Object getValue(Map map, String key) {
        return DataUtils.getString(map, key);
    }

    public static boolean isEmpty(Object value) {
        return DataUtils.isEmpty(value);
    }

    public static String parseCharset(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
