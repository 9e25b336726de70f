/*
 * Tests the profile-editing screen under Robolectric against the in-process backend kept in
 * AppHost.backend, using SettingScreensTest's setup, teardown and static helpers. Each test signs
 * a member in, opens the screen with profile() and works its views. Results are checked in the
 * backend's member map, in toasts and in the started activities. Between them the tests cover a
 * photo pick followed by a crop, the password checks, an SNS account with no password, and logout.
 */
package net.talralio.ghealthh2;

import static net.talralio.ghealthh2.SettingScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.account.AccountManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageProfileActivityTest {
    /**
     * The instance exists only so that SettingScreensTest's up() and down() run around every test
     * here, which gives these tests the same environment.
     */
    SettingScreensTest host = new SettingScreensTest();

    @Before
    public void up() throws Exception {
        host.up();
    }

    @After
    public void down() {
        host.down();
    }

    static ManageProfileActivity profile() throws Exception {
        return open(ManageProfileActivity.class, null);
    }

    /**
     * Reads the record straight from the backend's members map, keyed by member id, so the tests
     * check what the server stored rather than what the screen shows.
     */
    static Map<String, Object> member(String id) {
        return AppHost.backend.members.get(id);
    }

    @Test
    public void editWithCroppedPhotoUploadsAndCloses() throws Exception {
        signIn("hong01");
        ManageProfileActivity p = profile();
        // Loading the profile must not log any message that holds both the request name and the
        // member's plain password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("rm_user_info") && l.msg.contains("hong1234")));
        assertEquals("홍길동|hong01@example.com", p.editUserName.getText() + "|" + p.editUserEmail.getText());
        assertTrue(p.cbGenderMale.isChecked() && !p.cbGenderFemale.isChecked());
        // The read permission is granted before the camera icon is tapped, so the tap goes
        // straight to starting the picker that the next line fetches.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.iv_camera).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        File picked = new File(p.getCacheDir(), "picked.png");
        // A real 60x40 PNG is written so that the picked URI points at an image file that can be
        // read.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Returning the pick makes the screen start a crop activity. Its data is the picked URI,
        // and its EXTRA_OUTPUT names the file the crop should write.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // This result arrives with request code 2 while the output file does not exist yet, and it
        // leaves m_imageUri empty. The same result after the 40x40 file is written sets m_imageUri
        // to the output URI.
        p.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertEquals("", p.m_imageUri);
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertEquals(out.toString(), p.m_imageUri);
        p.editUserName.setText("홍길순");
        p.cbGenderFemale.performClick();
        // The current password is typed twice, plus a new one, and the backend then stores the new
        // value as password_dec.
        p.editUserPw.setText("hong1234");
        p.editUserPwConfirm.setText("hong1234");
        p.edit_user_pw_new.setText("hong5678");
        p.tvOk.performClick();
        assertTrue(waitFinish(p));
        Map<String, Object> m = member("hong01");
        assertEquals("홍길순|F|hong5678", m.get("NAME") + "|" + m.get("GENDER") + "|" + m.get("password_dec"));
        // The stored profile path is upload/profile/, then the member id, then an underscore and a
        // suffix.
        assertTrue(((String) m.get("PROFILE_PATH")).startsWith("upload/profile/hong01_"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordRulesStopTheUpload() throws Exception {
        // With nobody signed in, the screen finishes at once and shows the login toast.
        ManageProfileActivity out = profile();
        assertTrue(out.isFinishing());
        assertEquals("로그인 후 이용할 수 있습니다.", ShadowToast.getTextOfLatestToast());
        signIn("hong01");
        ManageProfileActivity p = profile();
        // Each row holds a password, its confirmation and the toast expected. The first three rows
        // are rejected on the device. The fourth passes those checks and goes to the server, whose
        // refusal comes back as a toast that starts with "err".
        String[][] tries = {{"", "", "비밀번호를 입력해 주세요."}, {"hong1234", "", "비밀번호를 한 번 더 입력해 주세요."},
                {"hong1234", "hong12", "비밀번호가 일치하지 않습니다."}, {"wrong1", "wrong1", "err:password does not match"}};
        for (String[] t : tries) {
            p.editUserPw.setText(t[0]);
            p.editUserPwConfirm.setText(t[1]);
            p.tvOk.performClick();
            // For rows rejected on the device, sent is still empty, so the wait ends at once. For
            // the fourth row it waits up to 8000 ms for the server's error toast.
            AppHost.runUntil(() -> sent.isEmpty() || ShadowToast.getTextOfLatestToast().startsWith("err"), 8000);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        // Only one request reached the server, the screen stays open with no dialog, and the
        // stored password is unchanged.
        assertEquals(1, sent.size());
        assertFalse(p.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        assertEquals("hong1234", member("hong01").get("password_dec"));
    }

    @Test
    public void snsAccountEditsWithoutPassword() throws Exception {
        signIn("nv7735120");
        ManageProfileActivity p = profile();
        // For an SNS member all three password fields are disabled and carry a hint, yet the form
        // still saves without them.
        assertFalse(p.editUserPw.isEnabled() || p.editUserPwConfirm.isEnabled() || p.edit_user_pw_new.isEnabled());
        assertEquals("SNS 계정은 비밀번호를 변경할 수 없습니다.", p.editUserPw.getHint().toString());
        assertTrue(p.cbGenderFemale.isChecked());
        p.editUserEmail.setText("sy@example.com");
        p.tvOk.performClick();
        assertTrue(waitFinish(p));
        assertEquals("sy@example.com", member("nv7735120").get("EMAIL"));
    }

    @Test
    public void logoutClearsAccountAndOpensLoginHome() throws Exception {
        signIn("hong01");
        ManageProfileActivity p = profile();
        // Logout must clear the account and start WebViewHomeActivity with web_where "9".
        p.tvLogout.performClick();
        assertFalse(AccountManager.isLoggedIn(p));
        Intent home = shadowOf(p).getNextStartedActivity();
        assertEquals(WebViewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("9", home.getStringExtra("web_where"));
    }
}
