/*
 * Singleton created on first use that forwards each call to an
 * ads.nativead.manager.NativeAdManager. Every method checks for a missing instance and catches any
 * Throwable from the wrapped manager. In that case it returns false or null, or simply returns for
 * void methods. isReady builds on getNativeDataById to test whether data is stored for an ad.
 */
package ad.adapter.base;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ui.layout.builder.AdConfig2;
import app.util.AppLog;

public class NativeDispatchProxy {
	public static String		TAG			= "NativeDispachProxy";
	public static NativeDispatchProxy nativeProxy;
	public        ads.nativead.manager.NativeAdManager   instance = null;

	public NativeDispatchProxy() {
		try {
			// If construction throws an Exception, instance stays null and every method below
			// falls back to its default result.
			instance = new ads.nativead.manager.NativeAdManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NativeDispatchProxy getInstance() {
		// Created on the first call and reused afterwards.
		if (nativeProxy==null){ nativeProxy=new NativeDispatchProxy();}
		return nativeProxy;
	}

	public boolean closeEmbeddedAd(AdInfo adInfo) {
		if (instance != null) {
			try {
				return instance.closeEmbeddedAd(adInfo);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean dispatchNativeAd(AdInfo ad, AdHost host) {
		if (instance != null) {
			try {
				return instance.dispatchNativeAd(ad, host);
			} catch (Throwable e) {
				AppLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{},46) + e.getMessage());
				e.printStackTrace();
			}
		}
		return false;
	}

	public void putNativeData(int id, Object data) {
		if (instance != null) {
			try {
				instance.putNativeData(id, data);
			} catch (Throwable e) {
			}
		}
	}

	public boolean openEmbeddedAd(AdConfig2 conf, AdHost host) {
		if (instance != null) {
			try {
				return instance.openEmbeddedAd(conf, host);
			} catch (Throwable e) {
				return false;
			}
		}
		return false;
	}

	public Object getNativeDataById(int id) {
		if (instance != null) {
			try {
				return instance.getNativeDataById(id);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void closeNativeAd(String adId) {
		if (instance != null) {
			try {
				instance.closeNativeAD(adId);
			} catch (Throwable e) {
			}
		}
	}

	public void removeNativeData(int id) {
		AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{},208));
		if (instance != null) {
			try {
				instance.removeNativeData(id);
			} catch (Throwable e) {
			}
		}
	}

	public void eventCallBack(int id) {
		if (instance != null) {
			try {
				// Always passes 1 and null as the other two arguments for the given id.
				instance.eventCallBack(id, 1, null);
			} catch (Throwable e) {
			}
		}
	}

	public void closeNativeAdById(int id) {
		if (instance != null) {
			try {
				instance.closeNativeAdById(id);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isReady(AdInfo ad) {
		// Ready means only that native data exists under ad.getId(), not getAdId(); a null ad or a
		// failed lookup gives false.
		return ad != null && getNativeDataById(ad.getId()) != null;
	}
}
