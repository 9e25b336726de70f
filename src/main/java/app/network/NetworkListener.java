package app.network;

import d.b.b.t;

import java.util.Map;

/**
 * requestId echoes the id the caller chose. Error callbacks may pass a null error or a null map.
 */
public interface NetworkListener
{
	void onRequestStarted(int requestId);

	void onSuccess(int requestId, Map map);

	void onError(int requestId, t error, Map map);
}
