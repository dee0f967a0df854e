/*
 * Checks several plugin utilities against one configuration: flag building, per-position ad
 * limits, sampling bounds, appending ad parameters to URLs and ad-size computation. PluginContext
 * is initialised with a settings entry for pos2 only, so pos1 shows the defaults and pos2 the
 * overrides.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdFlagsTest {

    // Flags, limits, sampling, URL params and sizes from the settings.
    @Test
    public void valuesFollowSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // pos2 gets two settings, one set to 0 and one set to 20. pos1 has no entry, so it uses
        // the defaults.
        PluginContext.getInstance().init(app, new JSONObject()
                .put("pos2", new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 72), 0)
                        .put(Base64DecryptUtils.decrypt(new byte[]{}, 175), 20)));

        // Bits expected in both positions' flags; each position's own bits are ORed onto them.
        int common = 0x200 | 0x400 | 0x2000 | 0x4000 | 0x8000;
        assertEquals(188 | common, AdFlagUtils.buildFlags("pos1"));
        // pos2's own bits differ from pos1's only by 0x80: 188 is 0xBC, 60 is 0x3C, and 188 − 128
        // = 60.
        assertEquals(60 | common, AdFlagUtils.buildFlags("pos2"));

        assertEquals(50, AdLimitUtil.getAdLimit(AdType.UNIFIED_BANNER, "pos1"));
        assertEquals(20, AdLimitUtil.getAdLimit(AdType.UNIFIED_BANNER, "pos2"));
        assertEquals(50, AdLimitUtil.getAdLimit(AdType.SPLASH, "pos2"));

        // The two ends of the sampling range: a rate of 0 out of 10000 is never sampled, and 10000
        // out of 10000 always is.
        assertFalse(SampleUtil.isSampled(0, 10000));
        assertTrue(SampleUtil.isSampled(10000, 10000));

        AdItem item = new AdItem();
        item.productType = 1;
        item.positionInfo.type = 4;
        // The item's product type and position type become two parameters appended after the
        // existing x=1, each joined with "&". The second parameter carries the position type, 4.
        String url = UrlParamUtils.appendAdParams("http://127.0.0.1/a?x=1", item);
        assertEquals("http://127.0.0.1/a?x=1&" + Base64DecryptUtils.decrypt(new byte[]{}, 48) + "="
                + Base64DecryptUtils.decrypt(new byte[]{}, 15) + "&" + Base64DecryptUtils.decrypt(new byte[]{}, 93) + "=4", url);

        // The screen width in dp is the expected width when the requested width is -1 and also
        // when it exceeds the screen.
        int screenDp = ScreenUtils.pxToDp(app, ScreenUtils.getScreenWidth(app));
        Pair<Integer, Integer> size = AdSizeUtils.computeAdSize(new ADSize(-1, 50), app);
        assertEquals(Integer.valueOf(screenDp), size.first);
        assertEquals(Integer.valueOf(50), size.second);
        // A requested width of 100000 is capped at the screen width in dp.
        assertEquals(Integer.valueOf(screenDp), AdSizeUtils.computeAdSize(new ADSize(100000, 50), app).first);
    }
}
