package app.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account and server-response map. The converters take a parsed JSON map (Gson gives nested
 * LinkedTreeMaps; null gives an empty result) and turn every nested map into a DataMap, so callers
 * can cast nested values such as MEMBER and DATA to this type.
 */
public class DataMap extends java.util.HashMap<String, Object> {
    public static final String TAG = "DataMap";

    public DataMap() {
    }

    /** Merges src into this map and returns it. */
    public DataMap putMap(Map src) {
        return fill(src, this);
    }

    /** A new DataMap holding src. */
    public DataMap parse(Map src) {
        return fill(src, new DataMap());
    }

    public DataMap fromMap(Map src) {
        return parse(src);
    }

    public DataMap load(Map src) {
        return parse(src);
    }

    /** A new LinkedHashMap holding src in its order. */
    public LinkedHashMap<String, Object> toLinkedMap(Map src) {
        return fill(src, new LinkedHashMap<String, Object>());
    }

    public LinkedHashMap<String, Object> parseMap(Map src) {
        return toLinkedMap(src);
    }

    public void log(String title) {
        Log.d(TAG, title + " " + this);
    }

    public void dump(String title) {
        log(title);
    }

    static <M extends Map<String, Object>> M fill(Map<?, ?> src, M dst) {
        if (src != null) {
            for (Map.Entry<?, ?> entry : src.entrySet()) {
                dst.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
            }
        }
        return dst;
    }

    static Object convert(Object value) {
        if (value instanceof Map) {
            return fill((Map<?, ?>) value, new DataMap());
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item));
            }
            return list;
        }
        return value;
    }
}
