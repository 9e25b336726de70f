package app.network;

import android.content.Context;

import app.ble.scan.Utils;
import app.common.AppLog;
import app.common.PrefUtil;
import app.util.DataMap;
import app.util.DebugLog;
import app.util.TextUtil;

import d.b.b.p;
import d.b.b.t;
import d.d.a.a.c.n.n;

import g.a.a.b.b.k;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Builds and queues a multipart POST to accountUpdateUrl. requestId is a single field, so a second
 * upload made before the first responds reports both under the newer id.
 */
public class MultipartUploader {

    public Context context;

    public NetworkListener listener;
    public int requestId;

    /**
     * Parses the body into a DataMap. n.Q on that map decides whether onSuccess or onError is
     * called.
     */
    public p.b_2 responseListener = new p.b_2<String>() {
        @Override
        public void a(String response) {
            AppLog.log(">>NetworkRequestMultipartFunction>>Response.Listener>onResponse>>>>>>>>>>>>>>>" + response);

            d.d.c.j gson = new d.d.c.j();
            DataMap resultMap = gson.b(response, DataMap.class);
            AppLog.log(">>NetworkRequestMultipartFunction>>Response.Listener>onResponse>>>>>>>>>>>>>>>" + resultMap);
            if(listener != null){
                if(n.Q(resultMap)){
                    listener.onSuccess(requestId, resultMap);
                }else{
                    listener.onError(requestId, null, resultMap);
                }
            }else{
                DebugLog.print(" >>>>>> requestPost networkListener is null: "+response);
            }
        }

    };
    /**
     * Transport errors reach the listener with neither the error object nor a map.
     */
    public p.a_2 errorListener = new p.a_2() {
        @Override
        public void a(t error) {
            AppLog.log(error.getMessage());
            if(listener != null){
                listener.onError(requestId, null, null);
            }
        }
    };
    /**
     * 30000 here, against 10000 for the plain GET and POST requests.
     */
    public d.b.b.d_2 retryPolicy = new d.b.b.d_2(30000, 0, 1.0F);

    /**
     * PASSWORD and EMAIL are always sent. Because of the "" + value form, a missing value is sent
     * as the text "null".
     */
    public void upload(final int aRequestId, final DataMap paramMap)
    {

        AppLog.log(" >>>>>> paramMap:"+paramMap.toString());
        requestId = aRequestId;
        if(listener != null) {
            listener.onRequestStarted(requestId);
        }
        HashMap<String, String> params = NetworkRequest.createDefaultParams();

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

        // Reads PrefUtil key "ACCOUNT_PUSH_KEY_STR", whereas AccountApi reads "PUSH_KEY" from
        // PrefManager.
        String pushKey = PrefUtil.getString(context, "ACCOUNT_PUSH_KEY_STR");
        if(!TextUtil.isEmpty(pushKey)){
            params.put("PUSH_KEY", pushKey);
        }

        params.put("pushYn", TextUtil.getString(paramMap, "pushYn"));

        params.put("OS", "A");

        String url = ApiUrls.accountUpdateUrl;
        MultipartRequest multipart = new MultipartRequest(1, url, responseListener, errorListener, new MultipartRequest.ProgressListener() {
        });

        // contentLength counts only this file's size and serves as the progress total.
        if(paramMap.get("profileImageFile")  != null ) {
            File profileImageFile = (File) paramMap.get("profileImageFile");
            multipart.fileParts.put("PROFILE_FILE", profileImageFile);
            multipart.contentLength = profileImageFile.length();
        }

        NetworkRequest.logRequest(MultipartUploader.class.getName() + ".", ApiUrls.accountUpdateUrl, params.toString());
        multipart.params = params;
        // The form class chosen below depends on this mode.
        multipart.multipartBuilder.b = g.a.a.b.b.e_2.BROWSER_COMPATIBLE;

        g.a.a.b.a_2 textType = g.a.a.b.a_2.a("text/plain", "UTF-8");
        // Each param becomes a text/plain UTF-8 part.
        for (Map.Entry<String, String> entry : multipart.params.entrySet()) {
            multipart.multipartBuilder.a(entry.getKey(), new g.a.a.b.b.l.e_2(entry.getValue(), textType));
        }
        for (Map.Entry<String, InputStream> entry : multipart.streamParts.entrySet()) {
            // The file name is "key.ext", taken from stringParts. For example, key "photo" with
            // stringParts value "jpg" gives "photo.jpg".
            String fileName = String.format("%s.%s", entry.getKey(), multipart.stringParts.get(entry.getKey()));
            multipart.multipartBuilder.a(entry.getKey(), new g.a.a.b.b.l.d_2(entry.getValue(), g.a.a.b.a_2.e, fileName));
        }
        for (Map.Entry<String, File> entry : multipart.fileParts.entrySet()) {
            // Every file part is labelled image/png, whatever its contents, and keeps the file's
            // own name.
            g.a.a.b.a_2 imageType = new g.a.a.b.a_2("image/png", null);
            multipart.multipartBuilder.a(entry.getKey(), new g.a.a.b.b.l.c_2(entry.getValue(), imageType, entry.getValue().getName()));
        }

        // Build the multipart entity from the builder's settings.
        g.a.a.b.b.j builder = multipart.multipartBuilder;
        // Falls back to form-data when no subtype is set.
        String subType = builder.a;
        if (subType == null) {
            subType = "form-data";
        }
        Charset charset = builder.d_3;
        String boundary = builder.c;
        if (boundary == null) {
            // Random boundary of 30 to 40 characters.
            StringBuilder boundaryBuilder = new StringBuilder();
            Random random = new Random();
            int count = random.nextInt(11) + 30;
            for (int i = 0; i < count; i++) {
                char[] chars = g.a.a.b.b.j.f;
                boundaryBuilder.append(chars[random.nextInt(chars.length)]);
            }
            boundary = boundaryBuilder.toString();
        }
        List parts;
        // The parts list is copied, so later changes to the builder do not reach this form.
        if (builder.e != null) {
            parts = new ArrayList<>(builder.e);
        } else {
            parts = Collections.emptyList();
        }
        g.a.a.b.b.e_2 mode = builder.b;
        // A null mode counts as STRICT. The choice depends on enum declaration order, so
        // reordering e_2 changes which form class is built.
        int ordinal = (mode == null ? g.a.a.b.b.e_2.STRICT : mode).ordinal();
        g.a.a.b.b.a_2 form;
        if (ordinal != 1) {
            if (ordinal != 2) {
                form = new g.a.a.b.b.g_2(subType, charset, boundary, parts);
            } else {
                form = new g.a.a.b.b.f_2(subType, charset, boundary, parts);
            }
        } else {
            form = new g.a.a.b.b.d_2(subType, charset, boundary, parts);
        }

        StringBuilder contentType = new StringBuilder();
        // The header always says form-data, even if subType differs.
        contentType.append("multipart/form-data; boundary=");
        contentType.append(boundary);
        if (charset != null) {
            contentType.append("; charset=");
            contentType.append(charset.name());
        }
        String contentTypeValue = contentType.toString();

        // Total length, or -1 when a part does not know its length.
        Iterator<g.a.a.b.b.b_2> iterator = form.d().iterator();
        long partsLength = 0L;
        long totalLength;
        // Sums each part's content length and stops at the first negative one, leaving -1. When
        // every length is known, the buffer size is added. For example, 2,100 + 350 = 2,450.
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset on each pass, so any break leaves -1.
            totalLength = -1L;
            if (!hasNext) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    form.a(stream, false);
                    totalLength = partsLength + stream.toByteArray().length;
                } catch (IOException e) {
                    // length stays unknown
                }
                break;
            }
            long partLength = iterator.next().c.getContentLength();
            if (partLength < 0L) {
                break;
            }
            partsLength += partLength;
        }
        // MultipartRequest.i() and j() both read this entity.
        multipart.entity = new k(form, contentTypeValue, totalLength);
        multipart.m = retryPolicy;
        RequestManager.add(multipart);
    }

    /**
     * requestId stays -1 until upload() sets it.
     */
    public MultipartUploader(Context aContext, NetworkListener lis) {
        context = aContext;
        requestId = -1;
        listener = lis;
    }

}
