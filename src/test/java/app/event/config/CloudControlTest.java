/*
 * Tests RemoteConfig, which keeps allow and black lists of event names in KvStore. CACHED flags
 * that lists are stored, and LAST_REQUEST holds the time of the last request in milliseconds.
 * setUp clears the store and drops the singleton, so each test sees only the values it writes.
 */
package app.event.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.startup2.AdSdkHost;
import app.util.KvStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {
    private static final String CACHED = Base64DecryptUtils.decrypt(new byte[]{}, 111);
    private static final String LAST_REQUEST = HexDecryptUtils.decrypt(new byte[]{}, 132);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        KvStore.clear();
        RemoteConfig.instance = null;
    }

    @Test
    public void fetchTakesTheCachedLists() {
        // With lists marked as cached and a request time of now, fetch takes the stored JSON
        // arrays.
        KvStore.putBoolean(CACHED, true);
        KvStore.putLong(LAST_REQUEST, System.currentTimeMillis());
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 133), "[\"login\",\"pay\"]");
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 35), "[\"spam\"]");
        RemoteConfig.getInstance().fetch();
        assertEquals(Arrays.asList("login", "pay"), RemoteConfig.getInstance().allowList);
        // Names on the black list give type 1, while "login", which is only on the allow list,
        // gives -1.
        assertEquals(1, RemoteConfig.getInstance().getListType("spam"));
        assertEquals(-1, RemoteConfig.getInstance().getListType("login"));
    }

    @Test
    public void atMostOneRequestInSixHoursOnceListsAreCached() {
        KvStore.putBoolean(CACHED, false);
        KvStore.putLong(LAST_REQUEST, 0L);
        RemoteConfig config = RemoteConfig.getInstance();
        assertTrue(config.isRequestDue());
        // without a cached list every start asks again
        assertTrue(config.isRequestDue());
        KvStore.putBoolean(CACHED, true);
        // This is false although LAST_REQUEST was written as 0, so the calls that returned true
        // must have stored the current time as the last request.
        assertFalse(config.isRequestDue());
        // Seven hours ago lies outside the six-hour window, so a request is due again.
        KvStore.putLong(LAST_REQUEST, System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        assertTrue(config.isRequestDue());
    }
}
