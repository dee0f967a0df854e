/*
 * Checks that ConfigManager's debug switch outlives its cached config: after setEnabled(true),
 * isEnabled holds both directly and once config is nulled again, so the value must come from where
 * setEnabled stored it. After setEnabled(false), isEnabledOrForced(false) must be false.
 */
package app.ads.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    // the debug switch is read back from the store and key it is written to
    @Test
    public void debugSwitchReadsWhatWasSet() {
        // Starting from a null config keeps state from other tests out.
        ConfigManager.config = null;
        ConfigManager.setEnabled(true);
        assertTrue(ConfigManager.isEnabled());
        ConfigManager.config = null;
        assertTrue(ConfigManager.isEnabled());
        ConfigManager.setEnabled(false);
        assertFalse(ConfigManager.isEnabledOrForced(false));
    }
}
