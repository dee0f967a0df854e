/*
 * Creates three 400 KB files in the plugin's root directory, aged 100, 90 and 0 hours, for 1200 KB
 * against a 1 MB limit. It then runs SdkInitializer.init and waits for the clean-up. Deleting the
 * 100-hour file leaves 800 KB, below 1024 KB, so the 90-hour file must survive even though it is
 * also past 72 hours.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    /**
     * Sets the file's length without writing content, then moves its modified time back by
     * ageHours. For example, 100 hours is 360,000,000 ms.
     */
    private static File file(File dir, String name, int kb, long ageHours) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(kb * 1024L);
        }
        f.setLastModified(System.currentTimeMillis() - ageHours * 3600_000L);
        return f;
    }

    // At start-up, over the limit (1 MB here) files older than 72 h are deleted oldest first until under.
    @Test
    public void startUpTrimsOldestExpiredFilesUntilUnderLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 64), 1);
        PluginContext.getInstance().init(app, config);
        File root = FileUtil.getRootSubDir();
        File oldest = file(root, "a", 400, 100);
        File old = file(root, "b", 400, 90);
        File fresh = file(root, "c", 400, 0);

        SdkInitializer.init(app, config);
        // Clean-up runs off the test thread, so the test polls for up to five seconds.
        Await.until("oldest deleted", 5000, () -> !oldest.exists());
        assertTrue(old.exists());
        assertTrue(fresh.exists());
    }
}
