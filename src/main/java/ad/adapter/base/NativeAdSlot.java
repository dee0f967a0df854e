/*
 * Holds at most one AdInfo for a slot id and passes ad events to an optional SlotListener. bindAd
 * stamps the ad with the decoded and raw slot ids and sets state 1. destroy unregisters the slot
 * from AdManager, sets the ad's state back to 0 and drops both references.
 */
package ad.adapter.base;

import app.util.decode.TextDecoder;

/**
 * 原生广告槽 负责原生广告的加载、展示、销毁
 */
public class NativeAdSlot {
	
	public String slotId = "";

	public AdInfo ad = null;

	public SlotListener listener = null;

	public int slotIndex = -1;

	public boolean loadStarted = false;

	public NativeAdSlot() {

	}

	public void release()
	{
		this.destroy();
	}

	public void destroy() {
		AdManager.getInstance().removeSlot(this);
		if(ad!=null){
			ad.setState(0);
		}
		this.ad = null;
		this.listener = null;
	}

	public void notifyShow() {
		if (this.listener != null) {
			this.listener.onShow();
		}
	}

	public int getSlotIndex()
	{
		return this.slotIndex;
	}

	public void notifyClick() {
		if (this.listener != null) {
			this.listener.onClick();
		}
	}

	public void notifyReward() {
		if (this.listener != null) {
			this.listener.onReward();
		}
	}

	public void loadAd(AdInfo ad) {
		// loadStarted is never reset, not even by destroy, so a second loadAd on the same instance
		// does nothing, including no onLoadResult.
		if (this.loadStarted) {
			return;
		}
		this.loadStarted = true;
		if (ad != null && this.ad == null) {
			this.bindAd(ad);
			if (this.listener != null) {
				this.listener.onLoaded();
			}
		}
		// Reports success whenever an ad is bound, also when onAdLoaded bound one earlier and the
		// argument was ignored.
		if (this.listener != null) {
			this.listener.onLoadResult(this.ad != null);
		}
	}

	public void notifyClose() {
		if (this.listener != null) {
			this.listener.onClose();
		}
		// The listener gets onClose before release clears it; in the reverse order the callback
		// would be lost.
		this.release();
	}

	public void notifyAdEvent(TrackingEvent adEvent) {
		if (this.listener != null) {
			this.listener.onAdEvent(adEvent);
		}
	}

	public void notifyAdResult(TrackingEvent result) {
		if (this.listener != null) {
			this.listener.onEvent(result);
		}
	}

	public AdInfo getAd() {
		return this.ad;
	}

	public void onAdLoaded(AdInfo ad) {
		if (ad != null && this.ad == null) {
			this.bindAd(ad);
			if (this.listener != null) {
				this.listener.onLoaded();
			}
		}
	}

	public String getSlotId() {
		return TextDecoder.decode(this.slotId);
	}

	/**
	 * The first ad wins; later calls with another ad leave the bound one unchanged.
	 */
	public void bindAd(AdInfo ad) {
		if (this.ad == null) {
			this.ad = ad;
			this.ad.setSlotId(this.getSlotId());
			this.ad.setRawSlotId(this.slotId);
			this.ad.setState(1);
		}
	}

	public interface SlotListener {
		void onLoaded();

		void onClose();

		void onClick();

		void onAdEvent(TrackingEvent adEvent);

		void onEvent(TrackingEvent result);

		void onLoadResult(boolean success);

		void onShow();
		
		void onReward();
	}
}
