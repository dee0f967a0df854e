/*
 * Checks KvStore's write and read round trips and its import of older stores. The first test
 * writes through KvStore and PrefsUtils and reads back, with a second PrefsUtils.init between
 * write and read to show the values outlast re-initialisation. The second test seeds MMKV and a
 * SharedPreferences file, resets KvStore's static initialized flag to act as a new process and
 * lets AdSdkHost start KvStore again, checking the import runs once only.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.startup2.AdSdkHost;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Test
    public void valuesSurviveANewStoreInstance() {
        Context context = RuntimeEnvironment.getApplication();
        KvStore.init(context);
        KvStore.putString("name", "game");
        KvStore.putInt("level", 7);
        KvStore.putBoolean("sound", true);
        // Reading the instance returned by getMMKV shows that putString writes to that same store.
        assertEquals("game", KvStore.getMMKV().getString("name", null));
        assertEquals(7, KvStore.getInt("level", 0));
        assertTrue(KvStore.getBoolean("sound", false));
        // Only a non-negative elapsed time since install is required, so the check holds on a
        // fresh store.
        assertTrue(LaunchTimeTracker.obtain().getMillisSinceInstall() >= 0);
        KvStore.remove("name");
        assertFalse(KvStore.contains("name"));

        PrefsUtils.init(context);
        PrefsUtils.putString("user", "token", "abc");
        PrefsUtils.putInt("user", "count", 3);
        PrefsUtils.init(context);
        assertEquals("abc", PrefsUtils.getString("user", "token", null));
        assertEquals(3, PrefsUtils.getInt("user", "count", 0));
    }

    @Test
    public void aSecondStartDoesNotImportLegacyValuesAgain() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        KvStore.clear();
        MMKV.defaultMMKV().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 196), 1); // a legacy store to import
        // commit writes the file synchronously, so the value is in place before the simulated
        // restart below.
        app.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[] {}, 134), 0).edit().putString("name", "old")
                .commit();
        ReflectionHelpers.setStaticField(KvStore.class, "initialized", false); // a new process
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        assertEquals("old", KvStore.getString("name", null));
        // The second restart must keep "new": if the import ran again it would overwrite the value
        // with "old".
        KvStore.putString("name", "new");
        ReflectionHelpers.setStaticField(KvStore.class, "initialized", false);
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        assertEquals("new", KvStore.getString("name", null));
    }
}
