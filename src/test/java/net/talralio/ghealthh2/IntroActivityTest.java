package net.talralio.ghealthh2;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.account.AccountManager;
import app.config.PrefManager;
import app.util.DataMap;
import com.google.firebase.iid.FirebaseInstanceId;
import net.talralio.ghealthh2.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PostingWebView.class)
public class IntroActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    BackendServer backend;
    /**
     * The backend's original data folder is kept here, since start may redirect the shared backend
     * elsewhere.
     */
    File shipped;
    IntroActivity intro;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
        shipped = backend.dataDir;
    }

    @After
    public void tearDown() {
        backend.dataDir = shipped;
    }

    /** The app's launcher screen, against the service info given (null: the shipped one). */
    void start(int current, int min, String check, String text) throws Exception {
        if (check != null) {
            backend.dataDir = folder.newFolder();
            // Every value is written as a JSON string. For example, start(2, 1, "N", "") gives
            // "VERSION_CODE":"2" and "MINIMUM_VERSION_CODE":"1".
            Files.write(new File(backend.dataDir, "service.json").toPath(), String.format("{\"VERSION_CODE\":\"%d\",\"MINIMUM_VERSION_CODE\":\"%d\","
                    + "\"SERVICE_CHECK_YN\":\"%s\",\"SERVICE_CHECK_DESCRIPTION\":\"%s\"}", current, min, check, text).getBytes("UTF-8"));
        }
        // The package's launch intent must resolve to IntroActivity, or the cast fails.
        intro = (IntroActivity) AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    void storeMember(String password) {
        DataMap member = new DataMap();
        member.put("member_id", "hong01");
        member.put("password_dec", password);
        // The password stored here is what the login at start uses: "hong1234" is accepted and
        // "wrong" is refused.
        PrefManager.instance.saveMember(app, member);
    }

    Intent next() throws Exception {
        // A one-element array lets the lambda pass the intent out, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000));
        return next[0];
    }

    void assertHome(String webWhere) throws Exception {
        Intent home = next();
        assertEquals(WebViewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(webWhere, home.getStringExtra("web_where"));
        assertTrue(intro.isFinishing());
    }

    AlertDialog dialog(String message) throws Exception {
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The dialog must hold up the start, so no other activity may have been launched yet.
        assertNull(AppHost.nextStarted());
        return dialog;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click posts its work to the main looper, and idle runs it before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedMemberLogsInAndOpensHome() throws Exception {
        storeMember("hong1234");
        start(0, 0, null, null);
        assertHome("10");
        DataMap account = AccountManager.loadAccount(app);
        assertEquals("hong01", account.get("member_id"));
        // NAME is not stored by storeMember; it comes from the backend's login response, proving
        // the login ran.
        assertEquals("홍길동", account.get("NAME"));
    }

    @Test
    public void noStoredMemberOpensTheLoginHome() throws Exception {
        start(0, 0, null, null);
        assertHome("9");
    }

    @Test
    public void startStoresThePushToken() throws Exception {
        start(0, 0, null, null);
        // Idling first lets the token callback run before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseInstanceId firebase = FirebaseInstanceId.getInstance();
        String token = firebase.getInstanceId().getResult().getToken();
        assertEquals(token, PrefManager.instance.prefs.getString("PUSH_KEY", ""));
    }

    @Test
    public void maintenanceShowsTheNoticeWhoseButtonCloses() throws Exception {
        // With SERVICE_CHECK_YN "Y", the description is shown and the neutral button closes the
        // app without going on.
        start(1, 1, "Y", "점검 중");
        click(dialog("점검 중"), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(intro.isFinishing());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void upToDateNoticeGoesOnToTheStart() throws Exception {
        // With "N", a non-empty description still shows as a notice, and dismissing it continues
        // to the login home.
        start(0, 0, "N", "공지");
        click(dialog("공지"), AlertDialog.BUTTON_NEUTRAL);
        assertHome("9");
    }

    @Test
    public void backBeforeTheCheckCancelsIt() throws Exception {
        start(0, 0, null, null);
        intro.onBackPressed();
        // The condition is never true, so 3 s simply pass with the check cancelled: no activity
        // and no dialog.
        AppHost.runUntil(() -> false, 3000);
        assertNull(AppHost.nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void belowTheMinimumMustUpdateFromTheStore() throws Exception {
        start(2, 2, "N", "");
        // With minimum and current both 2, only the store dialog appears, and its positive button
        // opens the market URI for the package.
        click(dialog(app.getString(R.string.intro_check_min_version_go_to_market)), AlertDialog.BUTTON_POSITIVE);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void betweenMinimumAndCurrentMayUpdateAndCancelRetriesTheStart() throws Exception {
        start(2, 1, "N", "");
        // Current 2 with minimum 1 offers an optional update. Declining goes on to the start and
        // the login home.
        click(dialog(app.getString(R.string.intro_check_new_version_go_to_market)), AlertDialog.BUTTON_NEGATIVE);
        assertHome("9");
    }

    @Test
    public void refusedLoginGoesHomeWithoutAnAccount() throws Exception {
        storeMember("wrong");
        start(0, 0, null, null);
        assertHome("10");
        // A refused login still reaches home with "10", but no account is saved.
        assertTrue(AccountManager.loadAccount(app).isEmpty());
        // the refusal itself reaches onError
        assertTrue(ShadowLog.getLogsForTag(">>>>>>").stream().anyMatch(l -> l.msg.startsWith("onNetworkError idx:2") && l.msg.contains("E102")));
        // Waiting a further 500 ms confirms the refusal starts no second screen.
        AppHost.runUntil(() -> false, 500);
        assertNull(AppHost.nextStarted());
    }
}
