package common.lib.core.base.util;

import android.content.Context;

import java.io.File;

import lib.common.util.DataUtils;

public class AppUtil {
    public static boolean isEmpty(String value) {
        return DataUtils.isEmpty(value);
    }

    /** The profile picture file in the app's files directory; the same file on every call. */
    public static File getImageFile(Context context) {
        return new File(context.getFilesDir(), "profile_image.jpg");
    }
}
