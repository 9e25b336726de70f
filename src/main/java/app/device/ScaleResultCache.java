/*
 * Keeps the outcome of the app id check and four feature flags in a file under the app's data
 * directory. The constructor loads the file when it parses as JSON, and callers change the public
 * fields. save then writes the fields back as JSON to the same path. That path is computed once
 * and shared through a static field.
 */
package app.device;

import android.content.Context;

import com.kitnew.ble.utils.EncryptUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.r.ConnectionConfig;

public class ScaleResultCache {

    public String appId;
    public int result = 0; // 指示成功与否, 等于4表示该任务已经成功完成
    public int bodyShapeFlag;
    public int fatFreeWeightFlag;
    public int bodyAgeFlag;
    public int sinewFlag;

    public ScaleResultCache(Context context) {
        String cachePath = getCachePath(context);
        // 如果缓存文件存在, 就还原其关键信息
        String userInfoValue = EncryptUtils.b(ConnectionConfig.readFile(new File(cachePath)));
        if (null != userInfoValue && !userInfoValue.isEmpty()) {
            try {
                JSONObject cacheJson = new JSONObject(userInfoValue);
                this.appId = cacheJson.optString("app_id");
                this.result = cacheJson.optInt("result");
                this.bodyShapeFlag = cacheJson.optInt("body_shape_flag");
                this.fatFreeWeightFlag = cacheJson.optInt("fat_free_weight_flag");
                this.bodyAgeFlag = cacheJson.optInt("body_age_flag");
                this.sinewFlag = cacheJson.optInt("sinew_flag");
            } catch (JSONException e) {
                // pass
            }
        }
    }

    /**
     * 保存缓存文件
     */
    public void save(Context context) {
        JSONObject cacheJson = new JSONObject();
        try {
            cacheJson.put("app_id", this.appId);
            cacheJson.put("result", this.result);
            cacheJson.put("body_shape_flag", this.bodyShapeFlag);
            cacheJson.put("fat_free_weight_flag", this.fatFreeWeightFlag);
            cacheJson.put("body_age_flag", this.bodyAgeFlag);
            cacheJson.put("sinew_flag", this.sinewFlag);
            ConnectionConfig.writeFile(cacheJson.toString(), getCachePath(context));
        } catch (JSONException e) {
            // pass
        }
    }

    public static String cachePath;

    /**
     * The path is built from the first context passed in and reused for every later call in the
     * process, whatever context those calls pass.
     */
    public String getCachePath(Context context) {
        if (null == cachePath) {
            cachePath = ConnectionConfig.getDataDirectory(context) +
                    EncryptUtils.a(context.getPackageName());
        }
        return cachePath;
    }
}
