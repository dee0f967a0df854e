/*
 * Checks that DeviceIdProvider reports itself unavailable under Robolectric, and that it then
 * yields a null device id for the test application.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @Test
    public void romDeviceIdIsUnavailableWhenItsClassIsNotFound() {
        assertFalse(DeviceIdProvider.isAvailable());
        assertNull(new DeviceIdProvider().getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
