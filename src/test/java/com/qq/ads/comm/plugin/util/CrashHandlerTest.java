/*
 * Exercises crash recording and reporting. recordCrash writes a crash log file only for a crash
 * whose trace contains the marker, and the next SdkInitializer.init reports that log as event
 * 9120017 and then deletes the file. The second test counts crashes that follow scheduleRetry in
 * shared preferences. ReportManager.events is cleared so that last() only sees this test's events.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.report.ReportManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    // A crash kept at one start (its trace holds the marker) is reported at the next start.
    @Test
    public void keptCrashIsReportedAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 166), 1);
        PluginContext.getInstance().init(app, config);
        ReportManager.events.clear();

        CrashHandler.recordCrash(new IllegalStateException("plain"));
        // A crash without the marker leaves no log file.
        assertFalse(CrashHandler.getCrashLogFile().exists());
        String marker = HexDecryptUtils.decrypt(new byte[]{}, 150);
        CrashHandler.recordCrash(new IllegalStateException(marker));
        assertTrue(CrashHandler.getCrashLogFile().exists());

        SdkInitializer.init(app, config);
        // Reporting happens off the test thread, so the test polls ReportManager for up to six
        // seconds.
        Await.until("crash reported", 6000, () -> ReportManager.last(9120017) != null);
        ReportEvent event = ReportManager.last(9120017);
        // The reported parameter holds the trace text, which contains the marker from the recorded
        // exception.
        assertTrue(String.valueOf(event.params.get(HexDecryptUtils.decrypt(new byte[]{}, 121))).contains(marker));
        // After reporting, the log file is gone, so a later start has nothing left to report.
        assertFalse(CrashHandler.getCrashLogFile().exists());
    }

    // crashes within 3 s of the start are counted under one key (written and read alike)
    @Test
    public void quickCrashesAreCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().init(app, new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 166), 1));
        // scheduleRetry comes first; both crashes follow at once, inside the 3-second window.
        CrashHandler.scheduleRetry();
        CrashHandler.recordCrash(new RuntimeException());
        CrashHandler.recordCrash(new RuntimeException());
        // The count is read from the same preferences file and key the handler writes. The default
        // is 0, so two crashes must give exactly 2.
        int count = app.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 105), 0)
                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 147), 0);
        assertEquals(2, count);
    }
}
