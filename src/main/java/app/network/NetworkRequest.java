/*
 * Shared request helper that holds the listener receiving callbacks and the parameters of the
 * latest request. It supplies the default parameter set, prints request logs and builds GET
 * requests. A GET reply is parsed as JSON with Gson and routed to onSuccess or onError by
 * AppStatics.isResultOk. POSTs reuse the listener through PostResponseListener and ErrorListener.
 * Nothing here queues a request; callers pass the built request to RequestManager.add.
 */
package app.network;

import app.config.PrefManager;
import app.util.DebugLog;
import app.util.TextUtil;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import app.common.AppStatics;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {

    public String tag;
    /**
     * Null until a request is made; after that, the map last handed to requestGet or assigned by
     * AccountApi.
     */
    public HashMap<String, String> params;
    public NetworkListener listener;


    public NetworkRequest(NetworkListener lis)
    {
        tag = NetworkRequest.class.getName();
        params = null;
        listener = lis;
    }


    /**
     * Static and returns a new map each call, so callers may add to it freely. member_id is always
     * present, read from preferences and empty when none is stored; pt is always 100.
     */
    public static HashMap<String, String> createDefaultParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pt", "100");
        params.put("OEM_CODE", "YOUR_OEM_CODE");

        String memberId = PrefManager.instance.prefs.getString("member_id", "");
        params.put("member_id", memberId);

        return params;
    }

    /**
     * Static, so MultipartUploader calls it without an instance. It only prints through DebugLog
     * and never alters a request.
     */
    public static void logRequest(final String title, final String url, final String data){

        DebugLog.print("======================"+title+"========================");
        DebugLog.print("url:" + url);
        DebugLog.print("data:" + data);
        DebugLog.print("==============================================\n");

    }
    /**
     * Null gives "". Otherwise the caller's map gains OEM_CODE, so the result is never empty.
     * Pairs are appended in HashMap order, each value URL-encoded; for example, {pt=100, OEM_CODE=X}
     * can give "?pt=100&OEM_CODE=X".
     */
    public String buildQueryString(final HashMap<String, String> aParams) {
        if (aParams == null) {
            return "";
        }

        final HashMap<String, String> params = aParams;
        params.put("OEM_CODE", "YOUR_OEM_CODE");

        StringBuilder queryString = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (i == 0) {
                queryString.append("?");
            } else {
                queryString.append("&");
            }
            queryString.append(key);
            queryString.append("=");
            queryString.append(android.net.Uri.encode(value));
            i++;
        }
        String newQueryString = queryString.toString();
        // StringBuilder.delete clamps the end to the current length, so passing capacity() empties
        // the builder without throwing.
        queryString.delete(0, queryString.capacity());
        return newQueryString;
    }

    /**
     * Builds a GET with the query appended, but does not queue it; the caller passes it
     * to RequestManager.add.
     */
    public com.android.volley.toolbox.StringRequest requestGet(final int requestId, final String url, final HashMap<String, String> aParams){

        // Stores the caller's map itself, so the OEM_CODE added by buildQueryString also shows up
        // in the caller's map.
        params = aParams;

        String newUrl = url + buildQueryString(params);

        if(listener != null) {
            // Fires when the request is built, before the caller queues it.
            listener.onRequestStarted(requestId);
        }

        com.android.volley.toolbox.StringRequest req = new com.android.volley.toolbox.StringRequest(Request.Method.GET, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            DebugLog.print(" >>>>>> requestGet : "+response);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            // Parsed into a plain Map, so with default Gson settings JSON numbers
                            // arrive as Double; for example, 1 becomes 1.0.
                            Map resultMap = gson.fromJson(response, Map.class);

                            if(listener != null) {
                                if (AppStatics.isResultOk(resultMap)) {
                                    listener.onSuccess(requestId, resultMap);
                                } else {
                                    listener.onError(requestId, new VolleyError(TextUtil.getString(resultMap, "RESULT_MSG")), resultMap);
                                }
                            }else{
                                System.out.println(" >>>>>> requestGet: networkListener is null "+requestId);
                            }
                        } catch (JsonSyntaxException e) {
                            // Only malformed JSON is turned into ERROR_RESULT_FORM here; an
                            // exception of any other type leaves this method.
                            e.printStackTrace();
                            if(listener != null) {
                                listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                            }
                        }

                    }


                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The listed types reach the listener as ERROR_RESULT_FORM, any other error as it is.
                        if (listener == null)
                        {
                            return;
                        }
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof com.android.volley.AuthFailureError)
                        {
                            listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof ServerError)
                        {
                            listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof com.android.volley.NetworkError)
                        {
                            listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof ParseError)
                        {
                            listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
                        }
                        else if(listener != null){
                            listener.onError(requestId, error, null);
                        }
                    }
                });
        // A 10000 ms timeout with zero retries, so each GET is tried once.
        req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
        return req;
    }

}
