package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void keyExchangeStopsBeforeItsRequestAndResetDropsTheStoredKey() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OneTrack.setAccessNetworkEnable(app, true);
        // a stored copy can't be opened (key-store names hidden) and a new AES key can't be made (algorithm hidden)
        PreferenceUtil.setRemoteConfig("stored");
        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getCredentials());

        RemoteConfig.getInstance().reset();
        assertEquals("", PreferenceUtil.getRemoteConfig());
        OneTrack.setAccessNetworkEnable(app, false);
        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getCredentials());
    }

    // A cipher that fails (here its names are hidden) makes the text helpers answer null instead of crashing
    @Test
    public void failedCipherGivesNoText() {
        assertNull(AesUtils.decryptHexToString("00", "key"));
        assertNull(AesUtils.decryptBase64ToString("AA", "key"));
        assertNull(AesUtils.encryptToBase64("text", "key"));
        assertNull(AesUtils.encryptToHex("text", "key"));
    }
}
