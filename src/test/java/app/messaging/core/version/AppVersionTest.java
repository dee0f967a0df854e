/*
 * Checks AppVersion's first-run rule: after PrefsUtils and the cached version code are reset, a
 * version change is reported until recordVersion stores the current version.
 */
package app.messaging.core.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    // The first run counts as a version change; once the version is recorded, the same version does not
    @Test
    public void recordedVersionIsNoLongerAChange() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing prefs before init means init starts over rather than keeping a value left by an
        // earlier test in this JVM.
        PrefsUtils.prefs = null;
        PrefsUtils.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // -1 drops AppVersion's cached code, so the check reads the version name set just above.
        AppVersion.cachedVersionCode = -1;
        assertTrue(AppVersion.isVersionChanged(app));
        AppVersion.recordVersion(app);
        assertFalse(AppVersion.isVersionChanged(app));
    }
}
