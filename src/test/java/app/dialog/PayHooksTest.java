/*
 * Runs TrackLifecycleImpl the way the launcher would. Attaching creates the SdkController, init
 * starts the plug-ins and reports through AdModuleHolder.listener, and afterwards the activity's
 * resume, pause and start reach a ready provider once each, in call order.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.messaging.base.Singleton;
import app.sdk.base.common.module.AdModuleHolder;

/** The launcher's module slot reads the pay config, starts its plug-ins, hands activity hooks to ready providers. */
@RunWith(RobolectricTestRunner.class)
public class PayHooksTest extends PayTestBase {

    @Test
    public void moduleStartsPluginsByClassNameAndForwardsHooksOneToOne() {
        // Clearing the singletons makes onAttachBaseContext create a fresh controller.
        Singleton.InstanceHolder.getInstances().clear();
        // The one-element array lets the anonymous listener write back its value, which stays null
        // until the listener is called.
        final Boolean[] restricted = new Boolean[1];
        AdModuleHolder.listener = new AdModuleHolder.PluginsListener() {
            public void onPluginsChecked(boolean value) {
                restricted[0] = value;
            }
        };
        try {
            TrackLifecycleImpl module = new TrackLifecycleImpl();
            module.onAttachBaseContext(app, app);
            SdkController started = SdkController.getSdkInstance();
            // Provider 106 is present before init. After init, plug-in 2 must be released and the
            // listener must have received true.
            started.plugins.add(new TestProvider(106));
            module.init(app);
            assertTrue(started.findPlugin(2).isReleased());
            assertEquals(Boolean.TRUE, restricted[0]);

            TestProvider provider = new TestProvider(5);
            started.plugins.add(provider);
            module.onActivityResume(activity);
            module.onActivityPause(activity);
            // Start arrives through PayManager rather than the module, yet reaches the same
            // provider after resume and pause.
            PayManager.getInstance().activityOnStart(activity);
            assertEquals(Arrays.asList("resume", "pause", "start"), provider.hooks);
        } finally {
            // The static listener is reset even on failure, so other tests receive no callbacks.
            AdModuleHolder.listener = null;
        }
    }
}
