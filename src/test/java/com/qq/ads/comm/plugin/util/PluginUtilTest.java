/*
 * Tests response parsing and ad-selection helpers. getAdData extracts the ad list for a trace id
 * from a raw response, or error codes; filterAds drops download ads whose package is already
 * installed; getExpireTime and isExpired handle ad lifetime; AdCheckerRegistry runs the item
 * checks; StrategyUtil orders strategies. setUp gives each test an empty plugin configuration and
 * a cleared report log, and h and k produce the JSON keys used to build responses and settings.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AdRule;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Deque;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilTest {
    private Application app;

    private static String h(int key) { return HexDecryptUtils.decrypt(new byte[]{}, key); }
    private static String k(int key) { return Base64DecryptUtils.decrypt(new byte[]{}, key); }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().init(app, new JSONObject());
        ReportManager.events.clear();
    }

    /**
     * Builds an item for pos1 carrying the given rule; a null rule makes the item fail the checks.
     */
    private static AdItem item(AdRule rule) {
        AdItem item = new AdItem();
        item.posId = "pos1";
        item.rule = rule;
        return item;
    }

    // Parse the response, drop installed download ads, expiry, checker chain and strategy queue.
    @Test
    public void adResponseIsParsedFilteredAndChecked() throws Exception {
        // A download ad whose nested package name is this application's own package, so filterAds
        // treats it as installed.
        JSONObject installedAd = new JSONObject().put(k(249), 5).put(h(34), 1)
                .put(k(204), new JSONObject().put(k(19), new JSONObject().put(k(214), new JSONObject().put(k(196), app.getPackageName()))));
        JSONObject plainAd = new JSONObject().put("n", 1);
        // The response has top-level status 0 and, under the data map, an entry for trace t1 with
        // its own code 0 and both ads.
        JSONObject rsp = new JSONObject().put(h(177), 0)
                .put(k(172), new JSONObject().put("t1", new JSONObject().put(h(255), 0).put(k(39), new JSONArray().put(installedAd).put(plainAd))));

        Pair<JSONArray, Pair<Integer, Integer>> data = PluginUtil.getAdData(rsp, "t1", new AdRequestInfo(), false);
        // On success, second.first carries 2000.
        assertEquals(Integer.valueOf(2000), data.second.first);
        List<JSONObject> kept = PluginUtil.filterAds(data.first, new AdRequest("pos1", AdType.SPLASH), "t1");
        assertEquals(1, kept.size());
        // The kept ad is the same JSONObject instance, not a copy; filtering also logs event
        // 100202.
        assertSame(plainAd, kept.get(0));
        assertNotNull(ReportManager.last(100202));

        long expire = PluginUtil.getExpireTime(item(null));
        // With no position setting the default lifetime is 26 hours (93,600,000 ms), counted from
        // elapsedRealtime with one second of tolerance.
        assertEquals(26 * 3600_000L, expire - SystemClock.elapsedRealtime(), 1000);
        assertFalse(PluginUtil.isExpired(expire));

        AdRule rule = new AdRule();
        rule.packageName = "some.pkg";
        assertTrue(AdCheckerRegistry.passesAll(item(rule)));
        // A rule with a package name passes every checker; an item with no rule fails.
        assertFalse(AdCheckerRegistry.passesAll(item(null)));

        Deque<Integer> checked = StrategyUtil.resolveStrategyQueue(item(rule));
        // An item that passes the checks gets the single strategy 10.
        assertEquals("[10]", checked.toString());
        // an ad failing the checks falls back to the default strategy when that is enabled
        Deque<Integer> unchecked = StrategyUtil.resolveStrategyQueue(item(null));
        assertEquals("[2, 10]", unchecked.toString());
    }

    @Test
    public void responseErrorsAreReported() throws Exception {
        // A non-zero status of 7 yields no ad list, error code 2001 in second.second, and a report
        // under event 7.
        Pair<JSONArray, Pair<Integer, Integer>> failed = PluginUtil.getAdData(new JSONObject().put(h(177), 7), "t1", null, false);
        assertNull(failed.first);
        assertEquals(Integer.valueOf(2001), failed.second.second);
        assertNotNull(ReportManager.last(7));
        // A data map with no entry for t1 yields 2003.
        Pair<JSONArray, Pair<Integer, Integer>> noTrace = PluginUtil.getAdData(new JSONObject().put(k(172), new JSONObject()), "t1", null, false);
        assertEquals(Integer.valueOf(2003), noTrace.second.second);
    }

    @Test
    public void expiryAndCheckersFollowPositionSettings() throws Exception {
        // pos1 sets its lifetime to 60, so the expiry is 60 × 60,000 = 3,600,000 ms ahead, with
        // one check setting switched on.
        PluginContext.getInstance().init(app, new JSONObject()
                .put("pos1", new JSONObject().put(h(192), 60).put(k(232), 1)));
        assertEquals(3600_000L, PluginUtil.getExpireTime(item(null)) - SystemClock.elapsedRealtime(), 1000);
        // A timestamp of 1 ms is already before the current elapsedRealtime, so it counts as
        // expired.
        assertTrue(PluginUtil.isExpired(1));

        AdRule rule = new AdRule();
        rule.packageName = "some.pkg";
        // The same rule that passed with default settings now fails, once the minimum version is 2
        // and pos1 has the extra check switched on.
        rule.minVersion = 2;
        // the time-window check is on for pos1 and the SDK version is below the rule's minimum
        assertFalse(AdCheckerRegistry.passesAll(item(rule)));
    }
}
