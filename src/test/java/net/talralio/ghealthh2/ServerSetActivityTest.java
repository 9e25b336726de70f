/*
 * Tests the server-choice screen. On opening, it checks the radio button that matches the
 * SERVER_IP preference and sets UrlConfig.serverHost to match. Saving stores the chosen host,
 * rebuilds serverRoot and serverBaseUrl from it, opens the home screen with web_where "10" and
 * finishes.
 */
package net.talralio.ghealthh2;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.PrefManager;
import app.config.UrlConfig;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerSetActivityTest {
    /**
     * The three static URLs are captured here and restored in tearDown, because the screen
     * rewrites them.
     */
    final String host = UrlConfig.serverHost, root = UrlConfig.serverRoot, base = UrlConfig.serverBaseUrl;

    @After
    public void tearDown() {
        UrlConfig.serverHost = host;
        UrlConfig.serverRoot = root;
        UrlConfig.serverBaseUrl = base;
    }

    ServerSetActivity open() throws Exception {
        return (ServerSetActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ServerSetActivity.class));
    }

    @Test
    public void savedHostIsRestoredAndSavingStoresItAndOpensHome() throws Exception {
        String host1 = RuntimeEnvironment.getApplication().getString(R.string.server_host_1);
        String host2 = RuntimeEnvironment.getApplication().getString(R.string.server_host_2);
        // Before this test sets SERVER_IP, the first button is checked and host 1 is in use.
        ServerSetActivity a = open();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_1)).isChecked());
        assertEquals(host1, UrlConfig.serverHost);

        // Storing host 2 and reopening the screen checks the second button and switches
        // serverHost.
        PrefManager.instance.setData("SERVER_IP", host2);
        a = open();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_2)).isChecked());
        assertEquals(host2, UrlConfig.serverHost);

        PrefManager.instance.setData("SERVER_IP", host1);
        a = open();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_1)).isChecked());
        ((RadioButton) a.findViewById(R.id.rb_2)).setChecked(true);
        // Saving with the second button checked stores host 2. serverRoot becomes host 2 followed
        // by "/ghealth/", and serverBaseUrl becomes host 2 alone.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(host2, PrefManager.instance.prefs.getString("SERVER_IP", null));
        assertEquals(host2 + "/ghealth/", UrlConfig.serverRoot);
        assertEquals(host2, UrlConfig.serverBaseUrl);
        Intent home = AppHost.nextStarted();
        assertEquals(WebViewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10", home.getStringExtra("web_where"));
        assertTrue(a.isFinishing());
    }
}
