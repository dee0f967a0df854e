/*
 * Contract for placing an ad view into a host container, with access to the host's Activity.
 */
package ad.adapter.base;

import android.app.Activity;
import android.view.View;

public interface AdHost {

	void addADView(View adView, String containerId);

	Activity getActivity();

}
