/*
 * Tests how NetworkRequest and MultipartUploader report server answers to a NetworkListener. The
 * test class is itself the listener and records each success or error call with its id.
 */
package net.talralio.ghealthh2;

import app.config.UrlConfig;
import app.network.MultipartUploader;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import app.network.RequestManager;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest implements NetworkListener {
    /**
     * Each entry holds the request id, the VolleyError (null on success) and the map passed back.
     */
    final List<Object[]> calls = new ArrayList<>();

    public void onRequestStarted(int id) {
    }

    public void onSuccess(int id, Map map) {
        calls.add(new Object[]{id, null, map});
    }

    public void onError(int id, VolleyError error, Map map) {
        calls.add(new Object[]{id, error, map});
    }

    @Test
    public void answerThatIsNotJsonReachesOnErrorOnce() throws Exception {
        AppHost.backend();
        // Request id 7 must come back unchanged in the callback, along with the ERROR_RESULT_FORM
        // error and a null map.
        RequestManager.add(new NetworkRequest(this).requestGet(7, UrlConfig.serverHost + "/commons/get_business_app_id", new HashMap<>()));
        assertTrue(AppHost.runUntil(() -> !calls.isEmpty(), 5000));
        // The condition never holds, so this waits the full 300 ms, and any second callback for
        // the same request would show up in the count.
        AppHost.runUntil(() -> false, 300);
        assertEquals(1, calls.size());
        assertEquals(7, calls.get(0)[0]);
        assertEquals("ERROR_RESULT_FORM", ((VolleyError) calls.get(0)[1]).getMessage());
        assertNull(calls.get(0)[2]);

        // An HTML body handed straight to the uploader's response listener gives the same
        // ERROR_RESULT_FORM error with a null map.
        new MultipartUploader(RuntimeEnvironment.getApplication(), this).responseListener.onResponse("<html>error</html>");
        assertEquals(2, calls.size());
        assertEquals("ERROR_RESULT_FORM", ((VolleyError) calls.get(1)[1]).getMessage());
        assertNull(calls.get(1)[2]);
    }

    @Test
    public void failedRequestWithoutAListenerIsDropped() throws Exception {
        // A null listener and an unreachable port: the test passes if 1500 ms of running the loop
        // finishes without throwing.
        RequestManager.add(new NetworkRequest(null).requestGet(8, "http://localhost:1/none", new HashMap<>()));
        AppHost.runUntil(() -> false, 1500);
    }
}
