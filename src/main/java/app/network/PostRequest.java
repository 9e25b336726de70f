package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** A StringRequest whose form parameters are the owner's params at sending time. */
public class PostRequest extends StringRequest {
    public final NetworkRequest owner;

    public PostRequest(NetworkRequest owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Map<String, String> getParams() {
        return owner.params;
    }
}
