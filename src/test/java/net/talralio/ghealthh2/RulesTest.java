/*
 * Tests the shared helpers: DataMap conversion of Gson maps, the page URL for each command, the
 * server-answer check, member storage in PrefManager across a fresh instance, the AccountManager
 * save/load/clear cycle, and the DataUtils text helpers. serverRoot is static, so it is saved and
 * restored around each test.
 */
package net.talralio.ghealthh2;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.AccountManager;
import app.config.PrefManager;
import app.config.UrlConfig;
import app.util.DataMap;
import app.common.AppStatics;

import static lib.common.util.DataUtils.getInt;
import static lib.common.util.DataUtils.getString;
import static lib.common.util.DataUtils.isEmpty;
import static org.junit.Assert.*;

/** The helpers' rules: map converter, page URLs, server-answer check, stored member and account. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final String root = UrlConfig.serverRoot;

    /**
     * Gson's fromJson accepts the single-quoted JSON used in these tests and gives numbers as
     * Double.
     */
    static Map<?, ?> json(String text) {
        return new Gson().fromJson(text, Map.class);
    }

    @After
    public void reset() {
        UrlConfig.serverRoot = root;
    }

    @Test
    public void converterMakesDataMapsAllTheWayDown() {
        Map<?, ?> parsed = json("{'RESULT':'Y','DATA':{'MEMBER':{'member_id':'hong01'},'LIST':[{'a':1},[{'b':2}],'x']}}");
        // parse turns nested objects into DataMap at every depth, even inside a list within a
        // list. Plain strings in a list stay as they are.
        DataMap data = (DataMap) new DataMap().parse(parsed).get("DATA");
        assertEquals("hong01", ((DataMap) data.get("MEMBER")).get("member_id"));
        List<?> list = (List<?>) data.get("LIST");
        assertTrue(list.get(0) instanceof DataMap);
        assertTrue(((List<?>) list.get(1)).get(0) instanceof DataMap);
        assertEquals("x", list.get(2));
        // A null input gives an empty map rather than throwing.
        assertTrue(new DataMap().parse(null).isEmpty());
        DataMap into = new DataMap();
        into.put("k", "v");
        // putMap returns the same map, keeps keys that were already there, and converts the new
        // nested values.
        assertSame(into, into.putMap(parsed));
        assertEquals("v", into.get("k"));
        assertTrue(into.get("DATA") instanceof DataMap);
        Map<String, Object> linked = new DataMap().toLinkedMap(parsed);
        // toLinkedMap keeps the source's key order, RESULT before DATA.
        assertEquals(Arrays.asList("RESULT", "DATA"), Arrays.asList(linked.keySet().toArray()));
        assertTrue(linked.get("DATA") instanceof DataMap);
    }

    @Test
    public void pageUrlsFollowServerRoot() {
        UrlConfig.serverRoot = "http://host.test/ghealth/";
        for (String cmd : "1 9 10 11 200 210 211 300 310 400 500 700 701 702 703 820".split(" ")) {
            // Each known command gives a .do URL under the current serverRoot. An unknown or null
            // command gives an empty string.
            assertTrue(cmd, UrlConfig.getUrlByCmd(cmd).matches("http://host\\.test/ghealth/\\w.*\\.do"));
        }
        assertEquals("", UrlConfig.getUrlByCmd("999"));
        assertEquals("", UrlConfig.getUrlByCmd(null));
    }

    @Test
    public void serverAnswerCheck() {
        // RESULT "Y" and lowercase result "0" both count as success; "N" and null do not.
        assertTrue(AppStatics.isResultOk(Collections.singletonMap("RESULT", "Y")));
        assertFalse(AppStatics.isResultOk(Collections.singletonMap("RESULT", "N")));
        assertTrue(AppStatics.isResultOk(Collections.singletonMap("result", "0")));
        assertFalse(AppStatics.isResultOk(null));
    }

    @Test
    public void savedMemberIsReadByTheNextStart() {
        DataMap member = new DataMap().parse(json("{'member_id':'hong01','password_dec':'enc','PASSWORD':'hong1234'}"));
        PrefManager.getInstance(ctx).saveMember(ctx, member);
        // Clearing the singleton forces getInstance to build a new one, so the reads come from
        // stored preferences, as they would on the next start.
        PrefManager.instance = null;
        PrefManager next = PrefManager.getInstance(ctx);
        assertEquals("hong01", next.prefs.getString("member_id", ""));
        assertEquals("enc", next.prefs.getString("password_dec", ""));
        assertEquals("hong1234", next.prefs.getString("PASSWORD", ""));
        member.remove("PASSWORD");
        next.saveMember(ctx, member);
        PrefManager.instance = null;
        // Saving a member that has no PASSWORD leaves no PASSWORD stored, even though one was
        // stored before.
        assertFalse(PrefManager.getInstance(ctx).prefs.contains("PASSWORD"));
    }

    @Test
    public void accountRoundTripAndClear() {
        assertFalse(AccountManager.isLoggedIn(ctx));
        assertTrue(AccountManager.loadAccount(ctx).isEmpty());
        // Through Gson, AGE 12 becomes 12.0, which getString gives back as "12". H 170.5 comes
        // back through getInt as 170.
        AccountManager.saveAccount(ctx, new DataMap().parse(json("{'member_id':'hong01','AGE':12,'INFO':{'H':170.5}}")));
        // The push key is set so the test can show that clearAll keeps it.
        PrefManager.getInstance(ctx).setData("PUSH_KEY", "tok");
        DataMap back = AccountManager.loadAccount(ctx);
        assertTrue(AccountManager.isLoggedIn(ctx));
        assertEquals("12", getString(back, "AGE"));
        assertEquals(170, getInt((DataMap) back.get("INFO"), "H"));
        PrefManager.instance.saveMember(ctx, back);
        // clearAll logs the user out, empties the account and drops member_id from the
        // preferences, but PUSH_KEY stays.
        AccountManager.clearAll(ctx);
        assertFalse(AccountManager.isLoggedIn(ctx));
        assertTrue(AccountManager.loadAccount(ctx).isEmpty());
        assertFalse(PrefManager.instance.prefs.contains("member_id"));
        assertEquals("tok", PrefManager.instance.prefs.getString("PUSH_KEY", ""));
    }

    @Test
    public void textHelpersOnGsonValues() {
        Map<String, Object> m = new HashMap<>();
        // These are Double values as Gson makes them. 12.0 reads as "12" and 12.5 as "12.5".
        // getInt gives 12 for 12.5 and 0 for blank or missing values, while getString gives null
        // for a missing key or a null map.
        m.put("d", 12.0);
        m.put("f", 12.5);
        m.put("s", " ");
        assertEquals("12", getString(m, "d"));
        assertEquals("12.5", getString(m, "f"));
        assertNull(getString(m, "x"));
        assertNull(getString(null, "d"));
        assertEquals(12, getInt(m, "f"));
        assertEquals(0, getInt(m, "s"));
        assertEquals(0, getInt(m, "x"));
        assertTrue(isEmpty(" ") && isEmpty(null) && !isEmpty("a"));
    }
}
