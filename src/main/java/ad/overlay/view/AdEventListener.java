/*
 * Contract for an ad view that can be shown, clicked, closed and observed for closing.
 */
package ad.overlay.view;

import ad.adapter.base.AdHost;

/**
 * Ad Listener interface
 */
public interface AdEventListener {
    void onClick();
    void setOnCloseListener(AdCloseListener listener);
    void showAd(AdHost adHost);
    void close();
}
