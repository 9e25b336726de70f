package app.network;

import app.config.PrefManager;
import app.util.DebugLog;

import d.b.b.k;
import d.b.b.l;
import d.b.b.p;
import d.b.b.r;
import d.b.b.s;
import d.b.b.t;
import d.d.a.a.c.n.n;
import d.d.c.w;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves several calls, so params holds whatever the most recent call passed.
 */
public class NetworkRequest {

    public String tag;
    public HashMap<String, String> params;
    public NetworkListener listener;


    public NetworkRequest(NetworkListener lis)
    {
        tag = NetworkRequest.class.getName();
        params = null;
        listener = lis;
    }


    /**
     * A fresh map on each call. member_id falls back to "" if never stored and is still sent.
     */
    public static HashMap<String, String> createDefaultParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pt", "100");
        params.put("OEM_CODE", "YOUR_OEM_CODE");

        String memberId = PrefManager.instance.prefs.getString("member_id", "");
        params.put("member_id", memberId);

        return params;
    }

    public static void logRequest(final String title, final String url, final String data){

        DebugLog.print("======================"+title+"========================");
        DebugLog.print("url:" + url);
        DebugLog.print("data:" + data);
        DebugLog.print("==============================================\n");

    }
    /**
     * Null gives "". Otherwise the caller's map gains OEM_CODE, so the result is never empty.
     * Pairs are appended as given, in HashMap order; for example, {pt=100, OEM_CODE=X} can give
     * "?pt=100&OEM_CODE=X".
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
            queryString.append(value);
            i++;
        }
        String newQueryString = queryString.toString();
        // Clears only the builder. The returned copy is unaffected.
        queryString.delete(0, queryString.capacity());
        return newQueryString;
    }

    /**
     * Builds a GET (method 0) with the query appended, but does not queue it; the caller passes it
     * to RequestManager.add.
     */
    public d.b.b.v.g_2 requestGet(final int requestId, final String url, final HashMap<String, String> aParams){

        params = aParams;

        String newUrl = url + buildQueryString(params);

        if(listener != null) {
            // Fires before the request is queued.
            listener.onRequestStarted(requestId);
        }

        d.b.b.v.g_2 req = new d.b.b.v.g_2(0, newUrl,
                new p.b_2<String>() {
                    @Override
                    public void a(String response) {

                        try {
                            DebugLog.print(" >>>>>> requestGet : "+response);
                            d.d.c.j gson = new d.d.c.j();
                            Map resultMap = gson.b(response, Map.class);

                            if(listener != null) {
                                if (n.Q(resultMap)) {
                                    listener.onSuccess(requestId, resultMap);
                                } else {
                                    listener.onError(requestId, null, resultMap);
                                }
                            }else{
                                System.out.println(" >>>>>> requestGet: networkListener is null "+requestId);
                            }
                        } catch (w e) {
                            e.printStackTrace();
                            if(listener != null) {
                                listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                            }
                        }

                    }


                },
                new p.a_2()
                {
                    @Override
                    public void a(t error)
                    {
                        // For the listed types, the listener first gets ERROR_RESULT_FORM and then
                        // the original error below, which makes two onError calls.
                        if (error instanceof s || error instanceof k)
                        {
                            listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof d.b.b.a_2)
                        {
                            listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof r)
                        {
                            listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof d.b.b.i)
                        {
                            listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                        }
                        else if (error instanceof l)
                        {
                            listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
                        }
                        if(listener != null){
                            listener.onError(requestId, error, null);
                        }
                    }
                });
        req.m = new d.b.b.d_2(10000, 0, 1.0f);
        return req;
    }

}
