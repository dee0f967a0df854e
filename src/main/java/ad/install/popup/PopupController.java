/*
 * Contract for install popups: show renders an InstallAdInfo and reports lifecycle and button
 * clicks through PopupCallback, and dismiss removes it.
 */
package ad.install.popup;

import android.view.View;

import ad.install.InstallAdInfo;

public interface PopupController {

    interface PopupCallback {
        void onShown();

        void onDismissed();

        void onCancelClicked(View v);

        void onOpenClicked(View v);
    }

    void show(InstallAdInfo installAdInfo, PopupCallback callback);

    void dismiss();
}
