/*
 * Saves an int and a byte array under numeric slots through PrefsUtil after KvStore.init with the
 * test application, and reads both back. An unsaved slot must load as an empty array, not null.
 */
package app.share.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.util.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {
    @Test
    public void savedSlotsReadBackUnderTheSameKey() {
        KvStore.init(RuntimeEnvironment.getApplication());
        PrefsUtil.saveInt(12, 42);
        assertEquals(42, PrefsUtil.loadInt(12));
        byte[] data = {1, 2, 3, (byte) 0xff};
        PrefsUtil.saveBytes(21, data);
        // The 0xff byte checks that negative byte values round-trip unchanged.
        assertArrayEquals(data, PrefsUtil.loadBytes(21));
        assertArrayEquals(new byte[0], PrefsUtil.loadBytes(99));
    }
}
