/*
 * Volley error callback that tags a failure with the request id fixed at construction and passes
 * it to the owning NetworkRequest's listener. Unlike requestGet's handler, it forwards the
 * original VolleyError unchanged, always with a null map.
 */
package app.network;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorListener implements Response.ErrorListener {
    public final int requestId;
    public final NetworkRequest owner;

    public ErrorListener(final NetworkRequest o, final int rId) {
        owner = o;
        requestId = rId;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No type-specific handling; every error is forwarded to the listener below.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
        } else if (error instanceof com.android.volley.AuthFailureError) {
        } else if (error instanceof ServerError) {
        } else if (error instanceof com.android.volley.NetworkError) {
        } else if (error instanceof ParseError) {
        }


        // The listener is read when the error arrives, not at construction, so a listener set on
        // the owner later still receives it. With no listener, the error is dropped.
        if(owner.listener != null){
            owner.listener.onError(requestId, error, null);
        }


    }
}
