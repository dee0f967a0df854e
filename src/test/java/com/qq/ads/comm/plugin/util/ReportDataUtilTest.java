/*
 * Checks that report payloads built by ReportDataUtil survive a round trip: each build result is
 * passed back through ReportDataUtil.decodeData, parsed as JSON, and its fields are read.
 * PluginContext must be initialised with the application before any report is built. It is then
 * initialised a second time with a config that sets one key to 1, and the next report carries a
 * key that the first one lacked.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.provider.Settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportDataUtilTest {

    // Payloads are built (JSON, cipher, Base64) and decoded back.
    @Test
    public void payloadsDecodeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHelper.init(app);
        // Seeds the secure-settings id before any report is built, so that the later check for
        // androidIdKey has a value the report can include.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        PluginContext.getInstance().init(app, new JSONObject());

        JSONObject position = new JSONObject(ReportDataUtil.decodeData(ReportDataUtil.buildPositionReport("pos1")));
        assertFalse(position.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 81)));
        assertEquals(2, position.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 5)).getInt(String.valueOf(AdType.SPLASH.code)));

        String androidIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 53);
        // buildReport is given null here, and under the empty config the report must hold 0 under
        // one key and must not contain androidIdKey at all.
        JSONObject report = new JSONObject(ReportDataUtil.decodeData(ReportDataUtil.buildReport(null)));
        assertEquals(0, report.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 82)));
        assertFalse(report.has(androidIdKey));

        // the extra ids go in only with their switch on
        PluginContext.getInstance().init(app, new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 60), 1));
        report = new JSONObject(ReportDataUtil.decodeData(ReportDataUtil.buildReport(null)));
        assertTrue(report.has(androidIdKey));
        // decodeData on an empty string must return an empty string rather than throw, and this
        // line pins that down.
        assertEquals("", ReportDataUtil.decodeData(""));
    }
}
