/*
 * Process-wide registry that routes ad lifecycle calls to registered listeners and handlers,
 * chosen from an AdInfo. Handlers are matched first by numeric ad id, then by ad key; listeners
 * are matched only by key. Each dispatch method does nothing when no match is found. finishAd is
 * the only method that unregisters anything. Entries are added through the public maps, never by
 * methods of this class.
 */
package ad.adapter.base;

import android.text.TextUtils;

import ui.layout.builder.AdConfig2;
import app.messaging.base.Singleton;
import app.util.AppLog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class NativeAdManager extends Singleton {

	/**
	 * Keyed by AdInfo.getAdKey(); read by getListener and notifyListenerClosed.
	 */
	public final HashMap<String, NativeAdListener> listenersByKey = new HashMap<>();
	public final HashMap<String, NativeAdHandler> handlersByName = new HashMap<>();
	/**
	 * Keyed by AdInfo.getAdId(); it is checked before handlersByName and is the only map that is
	 * ever pruned.
	 */
	public final HashMap<Integer, NativeAdHandler> handlersById = new HashMap<>();

	public static NativeAdManager obtain() {
		return (NativeAdManager) Singleton.getInstance(NativeAdManager.class);
	}

	/**
	 * Returns null for a null AdInfo or an empty key, so a missing key acts the same as an
	 * unregistered listener.
	 */
	public final NativeAdListener getListener(final AdInfo adInfo) {
		if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdKey())) {
			return this.listenersByKey.get(adInfo.getAdKey());
		}
		return null;
	}

	/**
	 * Calls the handler's onFinish and keeps its registration; finishAd is the path that calls
	 * onClose and unregisters.
	 */
	public void closeAd(final AdInfo adInfo) {
		NativeAdHandler handler = this.findHandler(adInfo);
		AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},14), HexDecryptUtils.decrypt(new byte[]{},239));
		if (handler != null) {
			AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},244), HexDecryptUtils.decrypt(new byte[]{},126));
			handler.onFinish(adInfo);
		}
	}

	public void finishAd(final AdInfo adInfo) {
		AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{},30), HexDecryptUtils.decrypt(new byte[]{},233) + this.handlersByName.size());
		NativeAdHandler handler = this.findHandler(adInfo);
		if (handler != null) {
			AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{},27), Base64DecryptUtils.decrypt(new byte[]{},128));
			handler.onClose(adInfo);
			// Only the id-keyed entry is removed, so a handler found through handlersByName stays
			// registered for later AdInfo with the same key.
			removeHandlerById(adInfo);
		}
	}

	/**
	 * Calls the handler's onLoad; dispatchLoaded is the method that calls onShow, so choose by the
	 * handler callback you need.
	 */
	public void dispatchShow(final AdInfo adInfo) {
		NativeAdHandler handler = this.findHandler(adInfo);
		if (handler != null) {
			handler.onLoad(adInfo);
		}
	}

	public void dispatchHandlerEvent(final AdInfo adInfo, final TrackingEvent event) {
		NativeAdHandler handler = this.findHandler(adInfo);
		if (handler != null) {
			handler.onEvent(adInfo, event);
		}
	}

	public void dispatchListenerEvent(final AdInfo adInfo, final TrackingEvent event) {
		NativeAdListener listener = this.getListener(adInfo);
		if (listener != null) {
			listener.onAdEvent(adInfo, event);
		}
	}

	/**
	 * The argument is used as a listener key, not a numeric id; an unknown key does nothing.
	 */
	public void notifyListenerClosed(String adId) {
		NativeAdListener adListener = listenersByKey.get(adId);
		if (adListener != null) {
			adListener.onAdFinish();
		}
	}

	public void dispatchLoaded(final AdInfo adInfo) {
		NativeAdHandler handler = this.findHandler(adInfo);
		if (handler != null) {
			handler.onShow(adInfo);
		}
	}

	/**
	 * Example: if handlersById holds id 5, an AdInfo with id 5 and key "k" gets that handler even
	 * when "k" is in handlersByName. With id 7 and key "k", the name map is used. An empty key, or
	 * a key absent from the map, gives null.
	 */
	public final NativeAdHandler findHandler(final AdInfo adInfo) {
		if (adInfo != null) {
			if (this.handlersById.size() > 0 && this.handlersById.containsKey(adInfo.getAdId())) {
				return this.handlersById.get(adInfo.getAdId());
			}
			if (this.handlersByName.size() > 0 && !TextUtils.isEmpty(adInfo.getAdKey())) {
				return this.handlersByName.get(adInfo.getAdKey());
			}
		}
		return null;
	}

	public void dispatchLoad(final AdInfo adInfo) {
		NativeAdListener listener = this.getListener(adInfo);
		if (listener != null) {
			listener.onAdLoad(adInfo);
		}
	}

	/**
	 * Asks the AdManager2 instance for its config under this id; none of this class's maps are
	 * consulted.
	 */
	public AdConfig2 findNativeAd(String adId) {
		AdManager2 adManager = AdManager2.getInstance3();
		return adManager.requestConfig(adId);
	}

	/**
	 * Does nothing for a null ad or an empty id map; handlersByName is never changed here.
	 */
	public final void removeHandlerById(AdInfo ad) {
		if (ad != null && this.handlersById.size() > 0) {
			this.handlersById.remove(Integer.valueOf(ad.getAdId()));
		}
	}

	public interface NativeAdListener {
		void onAdLoad(final AdInfo adInfo);

		void onAdFinish();

		void onAdEvent(final AdInfo adInfo, final TrackingEvent adEvent);
	}

	public interface NativeAdHandler {
		void onLoad(final AdInfo adInfo);

		void onFinish(final AdInfo adInfo);

		void onShow(final AdInfo adInfo);

		void onClose(final AdInfo adInfo);

		void onEvent(final AdInfo adInfo, final TrackingEvent event);
	}

}
