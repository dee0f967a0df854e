/*
 * Calls OaidManager.getOaid four times with AppContext initialised and expects an empty string
 * every time. Repeated calls with no answering source must neither throw nor turn null.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.onetrack.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void oaidIsEmptyWhenNoSourceAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        for (int i = 0; i < 4; i++) {
            assertEquals("", OaidManager.getInstance().getOaid(app));
        }
    }
}
