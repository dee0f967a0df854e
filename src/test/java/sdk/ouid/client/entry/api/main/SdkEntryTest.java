/*
 * Checks behaviour on a device reported as unsupported. SdkEntry.init leaves the entry
 * uninitialised. Every open-id lookup through SdkEntry and OuidHelper gives null rather than
 * throwing. SdkManager.getSystemProperty falls back to the caller's default.
 */
package sdk.ouid.client.entry.api.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.ouid.provider.OuidHelper;
import sdk.ouid.provider.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {

    /** The support flag is a system property read by reflection under hidden names: not supported, no open id. */
    @Test
    public void unsupportedDeviceHasNoOpenId() {
        Context context = RuntimeEnvironment.getApplication();
        // init runs, but without support it must not mark the entry initialised.
        SdkEntry.init(context);
        assertFalse(SdkEntry.isInitialized());
        assertNull(SdkEntry.getOuid(context));
        assertFalse(OuidHelper.isSupported(context));
        assertNull(OuidHelper.getOuid(context));
        assertEquals("a property that cannot be read gives the caller's default", "d",
                SdkManager.getSystemProperty("p", "d"));
    }
}
