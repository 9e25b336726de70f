/*
 * Turns the server's reply to the app id check into a cached result and a status code for the
 * caller. NetworkChangeReceiver creates it with the session, the loaded cache and the callback.
 * onResponse decodes the body, maps status_code onto the cache and saves it, while onError only
 * reports a status.
 */
package app.device;

import com.kitnew.ble.utils.EncryptUtils;

import org.json.JSONObject;

import app.device.r.ConnectionConfig;
import app.device.r.LogUtils;

public class ResponseHandler implements ConnectionConfig.ResponseListener {

    public final ScaleManager session;
    public final ScaleResultCache scale;
    public final StatusCallback callback;                // 声明需要回调的接口

    public ResponseHandler(ScaleManager session, ScaleResultCache scale, StatusCallback callback) {
        this.session = session;
        this.scale = scale;
        this.callback = callback;
    }

    public void onError(Throwable throwable) {
        // A failed request reports 0 when the cache already records success (result 4), and 3
        // otherwise.
        int callbackCode = 0; // 回调状态码
        if (scale.result != 4) {
            callbackCode = 3;
        }

        if (callback != null)
            callback.onStatus(callbackCode);

    }

    public void onResponse(String response) {
        // Stays 1 for unknown status codes; if decoding or parsing throws before the switch, the
        // cache is not saved and the finally block still reports 1.
        int callbackCode = 1; // 回调状态码
        try {
            // 解密数据后显示回调结果
            response = EncryptUtils.b(response);
            JSONObject result = new JSONObject(response);
            LogUtils.log("请求结果:", response);
            String status = result.getString("status_code");

            switch (status) {
                case "20000":
                    scale.result = 4;
                    scale.bodyAgeFlag = result.optInt("bodyage");
                    scale.sinewFlag = result.optInt("sinew");
                    scale.bodyShapeFlag = result.optInt("body_shape");
                    scale.fatFreeWeightFlag = result.optInt("fat_free_weight");
                    callbackCode = 0;

                    // 注销网络改变接收器
                    session.context.unregisterReceiver(session.connectivityReceiver);
                    break;
                case "60000":
                    scale.result = 2;
                    callbackCode = 6;
                    break;
                default:
                    scale.result = 1;
            }

            // 保存任务结果
            scale.save(session.context);
        } catch (Exception e) {
            // Ignore
        } finally {
            if (callback != null)
                callback.onStatus(callbackCode);
        }
    }
}
