package net.talralio.ghealthh2;

import app.config.PrefManager;
import app.config.UrlConfig;
import app.network.AccountApi;
import app.network.MultipartUploader;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import app.network.RequestManager;
import app.util.DataMap;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest implements NetworkListener {
    final List<Object[]> calls = new ArrayList<>();

    public void onRequestStarted(int id) {
    }

    public void onSuccess(int id, Map map) {
        calls.add(new Object[]{id, null, map});
    }

    public void onError(int id, VolleyError error, Map map) {
        calls.add(new Object[]{id, error, map});
    }

    Object[] answer() throws Exception {
        assertTrue(AppHost.runUntil(() -> !calls.isEmpty(), 5000));
        AppHost.runUntil(() -> false, 300);
        assertEquals(1, calls.size());
        return calls.remove(0);
    }

    void get(String url) {
        RequestManager.add(new NetworkRequest(this).requestGet(7, url, new HashMap<>()));
    }

    @After
    public void tearDown() throws Exception {
        AppHost.backend().members.get("hong01").put("PROFILE_PATH", "");
    }

    static DataMap login(String password) {
        DataMap login = new DataMap();
        login.put("member_id", "hong01");
        login.put("PASSWORD", password);
        return login;
    }

    @Test
    public void accountApiRequestComesBack() throws Exception {
        AppHost.backend();
        new AccountApi(new NetworkRequest(this)).checkMemberId(login("hong1234"));
        Object[] call = answer();
        assertEquals(2, call[0]);
        assertNull(call[1]);
        assertEquals("홍길동", ((Map) ((Map) call[2]).get("MEMBER")).get("NAME"));
    }

    @Test
    public void multipartUploadCarriesFile() throws Exception {
        AppHost.backend();
        PrefManager.instance.setData("member_id", "hong01");
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
        DataMap params = login("hong1234");
        params.put("email", "hong01@example.com");
        params.put("pushYn", "Y");
        params.put("profileImageFile", photo);
        new MultipartUploader(RuntimeEnvironment.getApplication(), this).upload(5, params);
        Object[] call = answer();
        assertEquals(5, call[0]);
        String path = (String) ((Map) ((Map) call[2]).get("MEMBER")).get("PROFILE_PATH");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(AppHost.backend().workDir, path).toPath()));
    }

    @Test
    public void failuresReachOnError() throws Exception {
        AppHost.backend();
        new AccountApi(new NetworkRequest(this)).checkMemberId(login("wrong"));
        Object[] call = answer();
        assertNull(call[1]);
        assertEquals("E102", ((Map) call[2]).get("RESULT_CODE"));

        get(UrlConfig.serverHost + "/commons/get_business_app_id");
        call = answer();
        assertEquals("ERROR_RESULT_FORM", ((VolleyError) call[1]).getMessage());
        assertNull(call[2]);

        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        get("http://localhost:" + port + "/ghealth/");
        call = answer();
        assertEquals(7, call[0]);
        assertNotNull(call[1]);
    }
}
