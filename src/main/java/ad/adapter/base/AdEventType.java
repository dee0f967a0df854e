/*
 * Names the four ad events; NativeBridge.reportAdEvent receives their ordinal numbers.
 */
package ad.adapter.base;

/**
 * The ad events AdManager hands its listeners; the ordinal goes to NativeBridge.reportAdEvent.
 */
public enum AdEventType {
    SHOWN, TRACKED, CLICK, CLOSE
}
