/*
 * Sends an account update as a multipart POST. upload reports the start and copies selected fields
 * from the caller's DataMap onto the default parameters. It then attaches an optional profile
 * image, builds the entity on a new MultipartRequest and queues it. The shared responseListener
 * and errorListener report through the listener field with whatever requestId holds when they
 * fire, and the latest upload sets that value. Replies are parsed as JSON and split into success
 * or error by AppStatics.isResultOk.
 */
package app.network;

import android.content.Context;

import app.ble.scan.Utils;
import app.common.AppLog;
import app.common.PrefUtil;
import app.util.DataMap;
import app.util.DebugLog;
import app.util.TextUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.AppStatics;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MultipartUploader {

    /**
     * Used only to read the stored PUSH_KEY.
     */
    public Context context;

    public NetworkListener listener;
    /**
     * -1 until the first upload, then the id of the most recent one.
     */
    public int requestId;

    /**
     * Parses the body into a DataMap. AppStatics.isResultOk on that map decides whether onSuccess or
     * onError is called; a body that is not JSON reaches onError as ERROR_RESULT_FORM.
     */
    public Response.Listener responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.log(">>NetworkRequestMultipartFunction>>Response.Listener>onResponse>>>>>>>>>>>>>>>" + response);

            com.google.gson.Gson gson = new com.google.gson.Gson();
            DataMap resultMap;
            try {
                resultMap = gson.fromJson(response, DataMap.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
                if(listener != null) {
                    listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                }
                return;
            }
            AppLog.log(">>NetworkRequestMultipartFunction>>Response.Listener>onResponse>>>>>>>>>>>>>>>" + resultMap);
            if(listener != null){
                if(AppStatics.isResultOk(resultMap)){
                    listener.onSuccess(requestId, resultMap);
                }else{
                    listener.onError(requestId, new VolleyError(TextUtil.getString(resultMap, "RESULT_MSG")), resultMap);
                }
            }else{
                DebugLog.print(" >>>>>> requestPost networkListener is null: "+response);
            }
        }

    };
    /**
     * Transport errors reach the listener with the error object and no map.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            AppLog.log(error.getMessage());
            if(listener != null){
                listener.onError(requestId, error, null);
            }
        }
    };
    /**
     * 30 s timeout with no retries, shared by every upload from this instance.
     */
    public DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 0, 1.0F);

    public void upload(final int aRequestId, final DataMap paramMap)
    {

        AppLog.log(" >>>>>> paramMap:"+paramMap.toString());
        requestId = aRequestId;
        if(listener != null) {
            listener.onRequestStarted(requestId);
        }
        HashMap<String, String> params = NetworkRequest.createDefaultParams();

        // PASSWORD and EMAIL are always put; the other fields only when Utils.isEmpty says they
        // have a value. Lowercase input keys such as name and gender go out as NAME and GENDER.
        params.put("PASSWORD", ""+Utils.getValue(paramMap, "PASSWORD"));
        if(!Utils.isEmpty(Utils.getValue(paramMap,"name"))) {
            params.put("NAME", "" + Utils.getValue(paramMap, "name"));
        }
        params.put("EMAIL", ""+Utils.getValue(paramMap, "email"));
        if(!Utils.isEmpty(Utils.getValue(paramMap,"password_new"))) {
            params.put("password_new", "" + Utils.getValue(paramMap, "password_new"));
        }
        if(!Utils.isEmpty(Utils.getValue(paramMap,"password_dec"))) {
            params.put("password_dec", "" + Utils.getValue(paramMap, "password_dec"));
        }
        if(!Utils.isEmpty(Utils.getValue(paramMap,"gender"))) {
            params.put("GENDER", "" + Utils.getValue(paramMap, "gender"));
        }

        String pushKey = PrefUtil.getString(context, "PUSH_KEY");
        if(!TextUtil.isEmpty(pushKey)){
            params.put("PUSH_KEY", pushKey);
        }

        // pushYn is passed through under the same key.
        if(!TextUtil.isEmpty(TextUtil.getString(paramMap, "pushYn"))) {
            params.put("pushYn", TextUtil.getString(paramMap, "pushYn"));
        }

        // OS=A is added here because createDefaultParams does not include it.
        params.put("OS", "A");

        String url = ApiUrls.accountUpdateUrl;
        // A non-null ProgressListener is what turns on byte counting in ProgressOutputStream.
        MultipartRequest multipart = new MultipartRequest(Request.Method.POST, url, responseListener, errorListener, new MultipartRequest.ProgressListener() {
        });

        if(paramMap.get("profileImageFile")  != null ) {
            // The value must be a File; anything else throws ClassCastException after
            // onRequestStarted has already fired, so no success or error follows.
            File profileImageFile = (File) paramMap.get("profileImageFile");
            multipart.fileParts.put("PROFILE_FILE", profileImageFile);
            // The file size becomes the progress total.
            multipart.contentLength = profileImageFile.length();
        }

        // Logged before the entity exists, so only the text parameters appear.
        NetworkRequest.logRequest(MultipartUploader.class.getName() + ".", ApiUrls.accountUpdateUrl, params.toString());
        multipart.params = params;
        multipart.multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Text parts are declared UTF-8 so that non-ASCII names and emails keep their characters.
        ContentType textType = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, String> entry : multipart.params.entrySet()) {
            multipart.multipartBuilder.addPart(entry.getKey(), new StringBody(entry.getValue(), textType));
        }
        for (Map.Entry<String, InputStream> entry : multipart.streamParts.entrySet()) {
            // The filename is the key plus the extension from stringParts; for example, key photo
            // with jpg gives photo.jpg.
            String fileName = String.format("%s.%s", entry.getKey(), multipart.stringParts.get(entry.getKey()));
            multipart.multipartBuilder.addPart(entry.getKey(), new InputStreamBody(entry.getValue(), ContentType.DEFAULT_BINARY, fileName));
        }
        for (Map.Entry<String, File> entry : multipart.fileParts.entrySet()) {
            ContentType imageType = ContentType.create("image/png");
            // Each file part is sent as image/png under the File's own name.
            multipart.multipartBuilder.addPart(entry.getKey(), new FileBody(entry.getValue(), imageType, entry.getValue().getName()));
        }

        // Build the multipart entity from the builder's settings.
        MultipartEntityBuilder builder = multipart.multipartBuilder;
        // MultipartRequest.getBody() and getBodyContentType() both read this entity.
        multipart.entity = builder.build();
        multipart.setRetryPolicy(retryPolicy);
        // Throws IllegalStateException if RequestManager.init has not run.
        RequestManager.add(multipart);
    }

    public MultipartUploader(Context aContext, NetworkListener lis) {
        context = aContext;
        requestId = -1;
        listener = lis;
    }

}
