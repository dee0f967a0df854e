/*
 * Stand-in for androidx.fragment's FragmentActivity (an AAR, not served as a jar): the tree's dialog activities use
 * only what android.app.Activity has, so this is a plain Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

/**
 * Lacks the real class's getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
