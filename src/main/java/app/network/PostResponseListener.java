package app.network;

import app.util.DataMap;
import app.util.DebugLog;

import d.b.b.p;
import d.b.b.t;
import d.d.a.a.c.n.n;

/**
 * Reports a POST response under a fixed request id. owner.listener is read when the response
 * arrives, so replacing it redirects the callbacks.
 */
public class PostResponseListener implements p.b_2<String> {
    public final int requestId;
    public final NetworkRequest owner;

    public PostResponseListener(final NetworkRequest o, final int rId)
    {
        owner = o;
        requestId = rId;
    }

    @Override
    public void a(final String response)
    {
        // Any exception inside this block, including one thrown by onSuccess, is reported as
        // ERROR_RESULT_FORM with a null map.
        try
        {
            DebugLog.print(" >>>>>> requestPost : " + response);

            d.d.c.j gson = new d.d.c.j();
            DataMap result = gson.b(response, DataMap.class);
            if (owner.listener != null)
            {
                if (n.Q(result))
                {
                    owner.listener.onSuccess(requestId, result);
                }
                else
                {
                    owner.listener.onError(requestId, null, result);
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
                owner.listener.onError(requestId, new t("ERROR_RESULT_FORM"), null);
            }
        }
    }
}
