/*
 * Checks that IntentResolver.setResolvedPackage sets an intent's package to the app that handles
 * it, using Robolectric's package manager shadow to add a handler between two calls on the same
 * intent. The first call finds no matching activity and leaves the package null; once a single
 * filtered activity exists, the second call fills in that activity's package.
 */
package app.launch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        IntentResolver.setResolvedPackage(intent, context);
        assertNull("nothing handles it yet", intent.getPackage());

        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Detail");
        // The activity has to be known to the package manager before a filter can be attached to
        // it.
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The VIEW action, default category and market scheme together match the intent built
        // above.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);

        IntentResolver.setResolvedPackage(intent, context);
        assertEquals("com.example.store", intent.getPackage());
    }
}
