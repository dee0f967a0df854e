/*
 * Contract for opening an app from a URI and package name.
 */
package app.launch2;

import android.content.Context;

public interface AppLauncher {
	boolean launch(Context context, String uri, String packageName);
}
