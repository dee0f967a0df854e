/*
 * Base for the pay tests. Before each test it clears the singletons and plug-in class names,
 * attaches the host to the Robolectric application, and clears the stores and the Mi platform
 * state. It then makes a started activity current, initializes PayManager, and records every pay
 * result and order result into lists that subclasses assert on. Helpers store the player's age,
 * parse the fee table and drain the main looper.
 */
package app.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.messaging.base.Singleton;
import app.startup2.AdSdkHost;
import app.util.KvStore;

/** Fresh pay state per test: the host attached, no singletons, an activity in front, the results the game gets. */
public abstract class PayTestBase {
    /**
     * The tests depend on these numbers: code 1 is 600, gems and p.gems, and code 2 is 6000, chest
     * and p.chest.
     */
    static final String FEES = "<fees><fee code=\"1\" price=\"600\" name=\"gems\" address=\"p.gems\"/>"
            + "<fee code=\"2\" price=\"6000\" name=\"chest\" address=\"p.chest\"/></fees>";
    protected Application app;
    protected Activity activity;
    protected SdkController controller;
    /**
     * results holds what the game's pay callback receives, and orderResults holds what the
     * controller's order listener receives. Both are instance fields, so each test starts with
     * them empty.
     */
    protected final List<TrackParams> results = new ArrayList<>();
    protected final List<TrackParams> orderResults = new ArrayList<>();

    @Before
    public void setUpPay() {
        Singleton.InstanceHolder.getInstances().clear();
        // pluginClassNames is static and is not cleared with the singletons, so it is emptied
        // here.
        SdkController.pluginClassNames.clear();
        az.i1iiiIiI(""); // no order server left over from an earlier test: the pay start must not fetch orders
        app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        KvStore.clear();
        MiCommplatform.getInstance().reset();
        // setup() takes the activity through create, start and resume, so it is the one in front.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.getHost().setCurrentActivity(activity);
        controller = SdkController.getSdkInstance();
        // PayManager is initialized only after the controller exists and the activity is current.
        PayManager.getInstance().init(app);
        PayManager.getInstance().setPayResultCallback(new SdkController.OrderHandler() {
            @Override
            public void onPayResult(TrackParams trackParams) {
                results.add(trackParams);
            }

            // These tests ignore provider changes.
            @Override
            public void onProviderChanged(com.platform.provider.BaseAdProvider baseProvider) {
            }
        });
        controller.setOrderListener(new SdkController.OrderCallback() {
            @Override
            public void onOrderResult(TrackParams trackParams) {
                orderResults.add(trackParams);
            }
        });
    }

    /** The player's age as the real-name flow stores it. */
    protected static void storeAge(int age) {
        // The age is stored as a string.
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 146), String.valueOf(age));
    }

    protected static ConfigXmlParser fees() {
        try {
            return new ConfigXmlParser(FEES);
        } catch (Exception e) {
            // A parse failure becomes a test failure that keeps its cause.
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        // Posted main-thread work, such as results and dialog clicks, runs only when the looper is
        // idled, so tests call this before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
