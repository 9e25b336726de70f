/*
 * Volley success callback for POSTs. It parses the body into a DataMap with Gson and, by
 * AppStatics.isResultOk, passes it to the owning NetworkRequest's listener under the request id
 * fixed at construction. Any exception inside the try, whether from parsing or from the listener's
 * own callbacks, ends in onError with ERROR_RESULT_FORM and a null map.
 */
package app.network;

import app.util.DataMap;
import app.util.DebugLog;
import app.util.TextUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.AppStatics;

public class PostResponseListener implements Response.Listener<String> {
    public final int requestId;
    public final NetworkRequest owner;

    public PostResponseListener(final NetworkRequest o, final int rId)
    {
        owner = o;
        requestId = rId;
    }

    @Override
    public void onResponse(final String response)
    {
        try
        {
            DebugLog.print(" >>>>>> requestPost : " + response);

            com.google.gson.Gson gson = new com.google.gson.Gson();
            DataMap result = gson.fromJson(response, DataMap.class);
            // Read at response time, so the owner's current listener is the one used.
            if (owner.listener != null)
            {
                if (AppStatics.isResultOk(result))
                {
                    owner.listener.onSuccess(requestId, result);
                }
                else
                {
                    // The server's RESULT_MSG becomes the error message, and the parsed map goes
                    // along so the listener can read other fields.
                    owner.listener.onError(requestId, new VolleyError(TextUtil.getString(result, "RESULT_MSG")), result);
                }
            }
            else
            {
                DebugLog.print(" >>>>>> requestPost networkListener is null: " + response);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (owner.listener != null)
            {
                owner.listener.onError(requestId, new VolleyError("ERROR_RESULT_FORM"), null);
            }
        }
    }
}
