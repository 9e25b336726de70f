package net.talralio.ghealthh2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountManager;
import app.config.PrefManager;
import app.config.PushConfig;
import app.config.UrlConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PostingWebView.class)
public class WebViewHomeActivityTest {
    /**
     * Prefix of the custom-scheme URLs the page uses to send commands to the app.
     */
    static final String S = "ghealthscheme://";
    /**
     * The activity launched most recently by `home`. `web`, `client` and `go` read it.
     */
    WebViewHomeActivity a;

    @Before
    public void up() throws Exception {
        AppHost.backend();
        AppHost.networkUp();
    }

    @After
    public void down() {
        PushConfig.pushCode = "";
    }

    WebViewHomeActivity home(String where, String key, java.io.Serializable value) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewHomeActivity.class).putExtra("web_where", where);
        // With a null key only web_where is added. Otherwise `value` goes in as a Serializable
        // extra under `key`.
        return a = (WebViewHomeActivity) AppHost.launch(key == null ? i : i.putExtra(key, value));
    }

    AppHost.PostingWebView web() {
        // Gives the PostingWebView shadow of the activity's WebView, which exposes postedUrl and
        // postedData.
        return Shadow.extract(a.webView);
    }

    WebViewClient client() {
        return web().getWebViewClient();
    }

    boolean go(String url) {
        // Returns whether the client handled the URL itself. True means the WebView does not load
        // it as a normal page.
        return client().shouldOverrideUrlLoading(a.webView, url);
    }

    String page(String cmd) {
        // The page URL that UrlConfig maps to a command code. Tests compare posted and loaded URLs
        // against it.
        return UrlConfig.getUrlByCmd(cmd);
    }

    @Test
    public void postsThePageOfWebWhere() throws Exception {
        PrefManager p = PrefManager.instance;
        p.setData("member_id", "hong01");
        p.setData("password_dec", "hong1234");
        p.setData("PUSH_KEY", "pk1");
        // apply updates the in-memory preferences at once, so the launch below already reads these
        // values.
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("systemId", "S1")
                .putString("modelNumber", "M1").putString("serialNumber", "N1").putString("firmwareVersion", "F1")
                .putString("hardwareVersion", "H1").apply();
        home("10", null, null);
        assertEquals(page("10"), web().postedUrl);
        // The failure message is the posted body itself, so a failure shows what was sent.
        assertTrue(web().postedData, web().postedData.startsWith("OS=A") && web().postedData.contains("member_id=hong01"));
        // The body ends with the stored credentials and push key, followed by the "info"
        // preferences renamed: systemId to prod_id, modelNumber to model_nm, serialNumber to
        // serial_no, firmwareVersion to sw_ver and hardwareVersion to hw_ver, giving for example
        // "prod_id=S1".
        assertTrue(web().postedData.endsWith("&password_dec=hong1234&PUSH_KEY=pk1&prod_id=S1&model_nm=M1&serial_no=N1&sw_ver=F1&hw_ver=H1"));

        HashMap<String, String> values = new HashMap<>();
        values.put("value", "21.5");
        values.put("values", "20.1,21.5");
        // Each map_param entry is appended as key=value. The comma in "20.1,21.5" is expected as
        // is.
        home("210", "map_param", values);
        assertEquals(page("210"), web().postedUrl);
        assertTrue(web().postedData.contains("&value=21.5") && web().postedData.contains("&values=20.1,21.5"));

        // The now_weight extra is posted under the name weight.
        home("820", "now_weight", "65.3");
        assertEquals(page("820"), web().postedUrl);
        assertTrue(web().postedData.endsWith("&weight=65.3"));
    }

    @Test
    public void commandsOpenScreensAndPages() throws Exception {
        home("1", null, null);
        assertTrue(go(S + "cmd:1"));
        assertEquals(page("1"), web().postedUrl);
        assertTrue(web().postedData.startsWith("OS=A"));

        // With no signed-in user, cmd:100 starts nothing and only shows the warning toast.
        go(S + "cmd:100");
        assertNull(AppHost.nextStarted());
        assertEquals(a.getString(R.string.home_menu_no_user_no_measure_warning), ShadowToast.getTextOfLatestToast());

        // cmd:600 starts the settings screen and passes "600" on as its web_where.
        go(S + "cmd:600");
        Intent next = AppHost.nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600", next.getStringExtra("web_where"));

        go(S + "cmd:800");
        assertEquals(WebViewWeightActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // cmd:800 starts the weight screen for a result with request code 800.
        assertEquals(800, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // The colon-separated fields map as traced below: "M" to gender, "1990" to birthdayStr
        // "1990-01-01", "170" to height, "65.5" to weight and the last "1" to weightType.
        assertTrue(go(S + "startGuestMeasurementApp:M:1990:170:65.5:0:1"));
        next = AppHost.nextStarted();
        assertEquals(BluetoothConnectionActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> guest = (Map<?, ?>) next.getSerializableExtra("GUEST_INFO");
        assertEquals("1990-01-01", guest.get("birthdayStr"));
        assertEquals("M", guest.get("gender"));
        assertEquals("170", guest.get("height"));
        assertEquals("65.5", guest.get("weight"));
        assertEquals("1", guest.get("weightType"));
        // The same command without its last field starts no screen.
        go(S + "startGuestMeasurementApp:M:1990:170:65.5:0");
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void serverLoginReloadsTheAccountThenMeasuresSharesAndLogsOut() throws Exception {
        home("9", null, null);
        // The stored password_dec equals the part of the query after its name. The index page is
        // posted right away and the account sign-in finishes in the background.
        go(S + "loginFromServer:0:member_id=hong01&password_dec=hong1234");
        assertEquals("hong01", PrefManager.instance.prefs.getString("member_id", ""));
        assertEquals("hong1234", PrefManager.instance.prefs.getString("password_dec", ""));
        assertEquals(page("1"), web().postedUrl);
        // Waits up to 10 s for the account to be saved.
        assertTrue(AppHost.runUntil(() -> AccountManager.isLoggedIn(a), 10000));
        assertEquals("홍길동", AccountManager.loadAccount(a).get("NAME"));

        // cmd:100 now opens the Bluetooth connection screen, because a user is signed in.
        go(S + "cmd:100");
        assertEquals(BluetoothConnectionActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // The last field of cmd:220 becomes gmm_no in the shared link. The text is wrapped in a
        // send intent inside a chooser, and the activity finishes afterwards.
        go(S + "cmd:220:123");
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page("211") + "?1=1&member_id=hong01&OEM_CODE=YOUR_OEM_CODE&gmm_no=123"));
        assertTrue(a.isFinishing());

        a.webView.loadUrl("https://elsewhere.example/page.html");
        // loginFromServer:99 while a page outside the app's server is loaded leaves the account
        // signed in. On page("1") it signs out and clears member_id.
        go(S + "loginFromServer:99");
        assertTrue(AccountManager.isLoggedIn(a));
        a.webView.loadUrl(page("1"));
        go(S + "loginFromServer:99");
        assertFalse(AccountManager.isLoggedIn(a));
        assertEquals("", PrefManager.instance.prefs.getString("member_id", ""));
    }

    @Test
    public void refusedLoginAndSnsLoginsEndInTheirFailurePaths() throws Exception {
        home("9", null, null);
        // The dialog captured after this page finish is the one expected to stay shown while the
        // login below runs.
        client().onPageFinished(a.webView, page("9"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Everything after "password_dec=" is kept, including '=' and '&', so the stored password
        // is "wr=o&ng".
        go(S + "loginFromServer:0:member_id=hong01&password_dec=wr=o&ng");
        assertEquals("wr=o&ng", PrefManager.instance.prefs.getString("password_dec", ""));
        assertTrue(loading.isShowing());
        // When the server refuses, the dialog closes and no account is saved.
        assertTrue(AppHost.runUntil(() -> !loading.isShowing(), 10000));
        assertFalse(AccountManager.isLoggedIn(a));

        go(S + "loginFromServer:1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("기존 로그인세션이 종료되었습니다."));
        // Clears the recorded toasts so the check after loginFromServer:2 sees only toasts shown
        // after this point.
        ShadowToast.reset();
        go(S + "loginFromServer:2");
        // The condition is never true, so this only lets about 300 ms of work run.
        AppHost.runUntil(() -> false, 300);
        assertNotNull(a.naverAuth);
        assertEquals("no Naver app or account on this device", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());
        assertEquals(page("1"), web().postedUrl);
        assertFalse(AccountManager.isLoggedIn(a));

        // The fields e, f and d_3 are filled by hand before the object is passed to the callback's
        // g. The text put in f comes back as the NAME field of the posted data.
        d.e.d.f.a_2 kakaoUser = new d.e.d.f.a_2();
        kakaoUser.e = new HashMap<>();
        kakaoUser.f = "카카오";
        kakaoUser.d_3 = new d.e.d.f.a_2.Account();
        new app.ui.callbacks.KakaoLoginCallback(a).g(kakaoUser);
        assertTrue(web().postedData, web().postedData.contains("&NAME=카카오&"));
    }

    @Test
    public void linksLoadOnceAndIndexAsksForPermissions() throws Exception {
        home("1", null, null);
        String list = page("200");
        // An app page URL is loaded directly into the WebView instead of being posted.
        assertTrue(go(list));
        assertEquals(list, web().getLastLoadedUrl());
        // While a push code is pending, going to the index loads that code's page instead and
        // clears the code. It also requests three permissions at once.
        PushConfig.pushCode = "700";
        assertTrue(go(page("1")));
        assertEquals(page("700"), web().getLastLoadedUrl());
        assertEquals("", PushConfig.pushCode);
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        // Discards the intent started so far, so the next read returns the settings intent.
        AppHost.nextStarted();

        // A denied permission brings up a dialog whose negative button opens this app's system
        // settings page in a new task. idle() runs the tasks posted by the click.
        a.onRequestPermissionsResult(1, new String[]{"a"}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        Intent settings = AppHost.nextStarted();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backFinishesOnTheIndexElsePostsHome() throws Exception {
        home("200", null, null);
        // onPageFinished records the current page. Back on any page but the index posts the index,
        // and back on the index finishes the activity.
        client().onPageFinished(a.webView, page("200"));
        a.onBackPressed();
        assertEquals(page("1"), web().postedUrl);
        assertFalse(a.isFinishing());
        client().onPageFinished(a.webView, page("1"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
