/*
 * Single callback that a closing ad view calls; PairAdView calls it at most once and then drops
 * it.
 */
package ad.overlay.view;

/**
 * Told when a native ad view closes.
 */
public interface AdCloseListener {
    void onClose();
}
