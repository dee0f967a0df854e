/*
 * Starts the program through ProgramStart.again and AdRecorder.initialize on a cleared singleton
 * registry. It then checks that the SdkController was set up from the pay config: the chooser
 * class is listed, plug-in 2 exists and is released, and both the controller's fallback and
 * PayManager's default pay type are 106.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jh.kxts.mi.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.base.Singleton;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.ReportConfig;

/** From the program's start: the launcher's pay module reads the pay config and starts its plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayStartTest {

    @Test
    public void startLoadsThePayConfigAndItsPlugins() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes getSdkInstance return the controller this start created.
        Singleton.InstanceHolder.getInstances().clear();
        ProgramStart.again(app);
        // A default ReportConfig is enough for this start.
        AdRecorder.initialize(app, new ReportConfig.Builder().build());

        SdkController controller = SdkController.getSdkInstance();
        assertTrue(controller.initialized);
        assertTrue(controller.pluginClassNames.contains("com.j.pa.OrderPayPlugin"));
        assertNotNull(controller.findPlugin(2));
        assertTrue(controller.findPlugin(2).isReleased());
        // The same pay type, 106, is seen through the controller field and through PayManager.
        assertEquals(106, controller.fallbackPayType);
        assertEquals(106, PayManager.getInstance().getDefaultPayType());
    }
}
