/*
 * Checks two launch helpers under Robolectric. IntentResolver.setResolvedPackage leaves an
 * intent's package unset until the shadow package manager knows an activity whose filter matches,
 * and then sets it to that activity's package. DefaultAppLauncher.launch starts a
 * "#Intent;...;end" string as an intent that carries the browsable category.
 */
package app.launch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {
    @Test
    public void deepLinkResolvesToTheOnlyAppThatHandlesIt() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"));
        // This first call runs before any activity is registered, so null is expected. The same
        // intent object is passed again below, which shows the package gets filled in once a
        // handler exists.
        IntentResolver.setResolvedPackage(intent, context);
        assertNull("nothing handles it yet", intent.getPackage());

        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Detail");
        pm.addActivityIfNotPresent(store);
        // The filter matches the intent's VIEW action and market scheme. CATEGORY_DEFAULT is added
        // as well, which lookups limited to default activities require.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);

        IntentResolver.setResolvedPackage(intent, context);
        assertEquals("com.example.store", intent.getPackage());
    }

    // A supplied intent-style scheme is started only as a browsable intent.
    @Test
    public void launchedSchemeIntentIsBrowsable() {
        Context context = RuntimeEnvironment.getApplication();
        // The argument is intent URI syntax holding only an action, and launch must report success
        // by returning true.
        assertTrue(new DefaultAppLauncher().launch(context, "#Intent;action=com.example.OPEN;end", null));
        // getNextStartedActivity returns the intent Robolectric recorded for the start on the
        // application context.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.OPEN", started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
