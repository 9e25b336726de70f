package app.common;

import android.content.Context;

import java.util.Map;

import app.device.ScaleManager;
import app.network.NetworkRequest;

/**
 * The app's shared statics: page-post prefix, server result test, scale manager holder and
 * drawing helpers.
 */
public class AppStatics {
    /** The scale manager, created once by BaseApplication. */
    public static ScaleManager scaleManager;

    /** A new form body holding the parameters every page post carries; callers append "&k=v". */
    public static StringBuilder pagePostParams() {
        StringBuilder builder = new StringBuilder("OS=A");
        for (Map.Entry<String, String> entry : NetworkRequest.createDefaultParams().entrySet()) {
            builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder;
    }

    /**
     * True when the server answered with a map that is not marked failed: RESULT, when present,
     * must be "Y" (answers without RESULT carry their own result field).
     */
    public static boolean isResultOk(Map map) {
        return map != null && (!map.containsKey("RESULT") || "Y".equals(String.valueOf(map.get("RESULT"))));
    }

    /** dp to pixels. */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
