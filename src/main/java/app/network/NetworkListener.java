package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * requestId echoes the id the caller chose. Error callbacks may pass a null map.
 */
public interface NetworkListener
{
	void onRequestStarted(int requestId);

	void onSuccess(int requestId, Map map);

	void onError(int requestId, VolleyError error, Map map);
}
