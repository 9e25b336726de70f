/*
 * Robolectric tests for the settings screens: the settings menu rows, the version info screen, the
 * push alarm toggle and the policy web page. Before each test `up` snapshots every member record
 * in AppHost's backend and adds a request queue listener that copies the form fields of each
 * queued multipart upload into `sent`. `down` writes the snapshot back. The static helpers open
 * screens through AppHost and read their texts. Tests that need a signed-in user call `signIn`
 * before opening the screen, because the alarm screen checks for a signed-in user as it opens.
 */
package net.talralio.ghealthh2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.account.AccountManager;
import app.common.PrefUtil;
import app.config.PrefManager;
import app.config.UrlConfig;
import app.network.MultipartRequest;
import app.network.RequestManager;
import app.util.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Copies of each member record taken in `up`. The keys are member ids and the values are
     * copies, so in-test edits to the live records do not change the snapshot.
     */
    static Map<String, Map<String, Object>> saved = new HashMap<>();
    /**
     * Form fields of each multipart upload, in the order the uploads were queued; tests read the
     * first upload as `sent.get(0)`.
     */
    static List<Map<String, String>> sent = new ArrayList<>();

    /** Keeps the backend's members as they were and records each upload's form fields. */
    @Before
    public void up() throws Exception {
        AppHost.backend().members.forEach((k, v) -> saved.put(k, new LinkedHashMap<>(v)));
        sent.clear();
        // Only REQUEST_QUEUED events for MultipartRequest are kept, so other requests and other
        // events on the same queue leave `sent` untouched.
        RequestManager.requestQueue.addRequestEventListener((Request<?> r, int e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED && r instanceof MultipartRequest) sent.add(((MultipartRequest) r).params);
        });
    }

    @After
    public void down() {
        // Each live record is cleared and refilled rather than replaced, so any code still holding
        // a reference to a record map sees the restored values.
        AppHost.backend.members.forEach((k, v) -> { v.clear(); v.putAll(saved.get(k)); });
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the intro stores after the server's checkMemberId answer. */
    static DataMap signIn(String id) {
        // No request is sent: the member record is taken straight from the backend's data and
        // written to both PrefManager and AccountManager.
        DataMap member = new DataMap().parse(AppHost.backend.members.get(id));
        PrefManager.instance.saveMember(app(), member);
        AccountManager.saveAccount(app(), member);
        return member;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // A null intent becomes a plain explicit intent for `type`. The cast throws if the
        // launched activity is of another class.
        return type.cast(AppHost.launch(intent != null ? intent : new Intent(app(), type)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean waitFinish(Activity a) throws Exception {
        // Polls up to 8000 ms and returns false on timeout instead of throwing, so callers wrap it
        // in assertTrue.
        return AppHost.runUntil(a::isFinishing, 8000);
    }

    @Test
    public void settingsRowsOpenVersionAlarmAndProfile() throws Exception {
        SettingActivity s = open(SettingActivity.class, null);
        assertEquals("v 1.0.0", text(s, R.id.tv_version_info));
        // `rows` and `opened` are parallel arrays: clicking rows[i] must start opened[i]. Each
        // nextStarted call consumes one started intent, so each loop pass reads the intent from
        // its own click.
        int[] rows = {R.id.ll_first, R.id.ll_second, R.id.ll_fourth};
        Class<?>[] opened = {VersionInfoActivity.class, AlarmSettingActivity.class, ManageProfileActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void versionInfoShowsAppServerAndDeviceVersions() throws Exception {
        // commit writes synchronously, so the values are in place before the activity reads the
        // "info" preferences.
        app().getSharedPreferences("info", 0).edit().putString("systemId", "ABCDEFG02WXYZ").putString("modelNumber", "GH-200")
                .putString("serialNumber", "00000000").putString("firmwareVersion", "F1").putString("hardwareVersion", "H2").commit();
        VersionInfoActivity v = open(VersionInfoActivity.class, null);
        // Waits up to 8 s for the server's answer to fill in the latest version text.
        assertTrue(AppHost.runUntil(() -> text(v, R.id.tv_cur_version_info).equals("최신버전 v1"), 8000));
        assertEquals("현재버전 v1.0.0", text(v, R.id.tv_version_info));
        assertEquals("최신버전입니다.", text(v, R.id.tv_update_version));
        assertEquals(": 02", text(v, R.id.tv_system_id));
        assertEquals(": 3472328296227680304", text(v, R.id.tv_serial_number));
        assertEquals(": GH-200|: F1|: H2", text(v, R.id.tv_mobile_number) + "|" + text(v, R.id.tv_firmware_version) + "|" + text(v, R.id.tv_hardware_version));
        // The loading dialog must be closed once the answer has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // type 01 keeps the stored id and serial; a newer server version offers the market link
        app().getSharedPreferences("info", 0).edit().putString("systemId", "ABCDEFG01WXYZ").commit();
        // The server is bypassed: this answer is passed straight to onSuccess, with a version code
        // of 2 and a minimum of 1.
        Map<String, Object> data = new HashMap<>(Map.of("VERSION_CODE", "2", "MINIMUM_VERSION_CODE", "1"));
        VersionInfoActivity o = open(VersionInfoActivity.class, null);
        o.onSuccess(1, new HashMap<>(Map.of("RESULT", "Y", "DATA", data)));
        assertEquals(": ABCDEFG01WXYZ|: 00000000", text(o, R.id.tv_system_id) + "|" + text(o, R.id.tv_serial_number));
        assertEquals("최신버전 업데이트", text(o, R.id.tv_update_version));
        o.findViewById(R.id.tv_update_version).performClick();
        // The update text opens a market URI built from the package id.
        assertEquals("market://details?id=net.talralio.ghealthh2", shadowOf(o).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionInfoKeepsAppVersionWhenServerIsDown() throws Exception {
        // The backend is stopped so the version request fails. The finally block restarts it so
        // later tests can reach it.
        AppHost.backend.stop();
        try {
            VersionInfoActivity v = open(VersionInfoActivity.class, null);
            // Only the appearance of a toast is checked, not its text.
            assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000));
            assertEquals("현재버전 v1.0.0", text(v, R.id.tv_version_info));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppHost.backend.start();
        }
    }

    @Test
    public void alarmChangeIsSavedUploadedAndCloses() throws Exception {
        // With no signed-in user the screen finishes at once and shows a toast.
        AlarmSettingActivity out = open(AlarmSettingActivity.class, null);
        assertTrue(out.isFinishing());
        assertEquals("로그인 후 이용할 수 있습니다.", ShadowToast.getTextOfLatestToast());
        signIn("hong01");
        AlarmSettingActivity a = open(AlarmSettingActivity.class, null);
        // The checkbox starts checked because the stored member's PUSH_YN is "Y", as the refusal
        // test below also relies on.
        assertTrue(a.cbAlarm.isChecked());
        assertTrue(sent.isEmpty());
        // The push key is set before the click so that it is carried in the upload.
        PrefManager.instance.setData("PUSH_KEY", "token-1");
        a.cbAlarm.performClick();
        // The preference is written at click time, before the upload has finished.
        assertEquals("N", PrefUtil.getString(app(), "ACCOUNT_PUSH_YN_STR"));
        assertTrue(waitFinish(a));
        // The backend stores the uploaded pushYn field as the member's PUSH_YN.
        assertEquals("N", AppHost.backend.members.get("hong01").get("PUSH_YN"));
        assertEquals("hong01@example.com", sent.get(0).get("EMAIL"));
        assertEquals("token-1", sent.get(0).get("PUSH_KEY"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A newly opened screen reads the stored "N" and starts unchecked.
        assertFalse(open(AlarmSettingActivity.class, null).cbAlarm.isChecked());
    }

    @Test
    public void alarmRefusalShowsServerMessage() throws Exception {
        signIn("hong01");
        // Only the backend's password changes, so the upload's credentials no longer match and the
        // backend refuses it.
        AppHost.backend.members.get("hong01").put("password_dec", "changed");
        AlarmSettingActivity a = open(AlarmSettingActivity.class, null);
        a.cbAlarm.performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000));
        assertEquals(">>password does not match", ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open, the dialog is closed and the backend record keeps "Y".
        assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Y", AppHost.backend.members.get("hong01").get("PUSH_YN"));
    }

    @Test
    public void policyLoadsTermsOrPrivacyByType() throws Exception {
        // The index into `pages` is the policy_type extra: 0 loads the terms page and 1 loads the
        // privacy page.
        String[] pages = {"gh_info/terms.do", "gh_info/privacy.do"};
        for (int type = 0; type < 2; type++) {
            PolicyActivity p = open(PolicyActivity.class, new Intent(app(), PolicyActivity.class).putExtra("policy_type", type));
            assertEquals(UrlConfig.serverRoot + pages[type], shadowOf(p.webView).getLastLoadedUrl());
        }
        // Without the extra the screen shows a toast and loads no URL.
        PolicyActivity none = open(PolicyActivity.class, null);
        assertEquals("잘못된 형태입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none.webView).getLastLoadedUrl());
    }
}
