/*
 * Runs the ad system of the host app: it loads ad adapter classes named in configuration, keeps ad
 * items by id, routes each request to the adapter whose name matches the item's source, and places
 * ad views into full-screen FrameLayout layers added to the current activity.
 * applicationAttachBaseContext must run first, because it reads the XML config entries, fills the
 * static list of class names and then creates and initializes the adapters that every later lookup
 * depends on. Requests arrive as strings that ConfigParser turns into maps, and findAdItem
 * resolves the map to a stored AdInfo by its numeric id. Most adapter and view work is posted to
 * the main thread. Banner visibility is tracked in visibilityState, and adMode chooses whether
 * hiding shrinks a container to 1x1, changes its visibility, or does both.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.llbpdo.ccdpxy;
import com.qq.e.base.IInApp;

import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.MainThreadRunner;
import app.util.ResourceLoader;
import app.startup2.AdSdkHost;
import app.config3.SplashConfig;
import app.settings.ParamBuilder;
import app.share.settings.ShareSettings;
import app.ad.loader.ConfigParser;
import app.messaging.base.Singleton;
import app.module.AdModuleHolder;
import app.module.hooks.AdDispatcher;
import app.module.hooks.AdEventReporter;
import app.module.hooks.AdRetryHandler;
import ui.layout.builder.AdConfig2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AdManager2 extends Singleton {
	/**
	 * Set to true in the static block, so the class-loader check in loadAdapterClass never throws.
	 */
	private static final boolean assertionsDisabled;
	/**
	 * Shared by all instances because it is static. loadAdConfig clears it on every call and adds
	 * each name only once, so the load order of the config entries decides the adapter order.
	 */
	public static final List<String> pluginClassNames;
	/**
	 * The outer key is the activity's hashCode as a string and the inner key is a container name.
	 * Several names can map to the same FrameLayout, and activityOnDestroy removes the activity's
	 * whole entry.
	 */
	public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containersByActivity;
	public Application application;
	/**
	 * Holds only adapters whose init returned true, in load order; findPluginByName returns the
	 * first one whose name matches.
	 */
	public List<AdAdapter> adPlugins;
	/**
	 * Keyed by the ad id. createAdItem adds entries, and removeAd and cleanupAdItems remove them;
	 * every id lookup in this class goes through this map.
	 */
	public ConcurrentHashMap<Integer, AdInfo> adItems;
	/**
	 * Set in getOrCreateContainer to three fifths of the longer screen side, or -1 (MATCH_PARENT).
	 * It becomes the banner layer's width and is the fallback width when showBanner has no saved
	 * width.
	 */
	public int bannerHeight;
	public boolean enabled;
	/**
	 * 1 means shown and 0 means hidden. It starts at 1, so showBanner does nothing until
	 * hideBanner has run once.
	 */
	public int visibilityState;
	/**
	 * 1 shows and hides by resizing, 2 resizes and also changes visibility, and any other value
	 * changes visibility only. Within this class only the constructor assigns it.
	 */
	public int adMode;
	// -3 means no width has been saved yet
	public int bannerWidth;

	static {
		assertionsDisabled = true;
		pluginClassNames = new ArrayList<>();
	}

	public AdManager2() {
		new Handler(Looper.getMainLooper());
		containersByActivity = new ConcurrentHashMap<>();
		application = null;
		adPlugins = new ArrayList<>();
		adItems = new ConcurrentHashMap<>();
		bannerHeight = -1;
		enabled = true;
		visibilityState = 1;
		adMode = 0;
		bannerWidth = -3;
	}

	public static int getAdMode(AdManager2 manager) {
		return manager.adMode;
	}

	/**
	 * Casts whatever Singleton.getInstance returns for this class; the static requestAdData and
	 * buildViewCallback paths use it to reach the shared manager.
	 */
	public static AdManager2 getInstance3() {
		return (AdManager2) Singleton.getInstance(AdManager2.class);
	}

	public static int getBannerWidth(AdManager2 manager) {
		return manager.bannerWidth;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static int setBannerWidth(AdManager2 manager, int width) {
		manager.bannerWidth = width;
		return width;
	}

	public static int getBannerHeight(AdManager2 manager) {
		return manager.bannerHeight;
	}

	/**
	 * Closing only forwards the same id string to NativeDispatchProxy through reportAd.
	 */
	public void onAdClosed(String adId) {
		reportAd(adId);
	}

	public void reportAd(String adId) {
		NativeDispatchProxy.getInstance().closeNativeAd(adId);
	}

	/**
	 * Both callbacks are deliberately empty; no-fill and progress events change no state here.
	 */
	public void onNoFill(String adName) {
	}

	public void onAdProgress(String adName, int progress) {
	}

	/**
	 * The params are bound into the stored item, because findAdItem is called with bindParams
	 * true. The synchronized block guards only the posting, and handleAdData itself runs later on
	 * the main thread. An unknown or missing id does nothing.
	 */
	public void dispatchAd(String params) {
		final AdInfo ad = getAdItemFromParams(ConfigParser.parseJsonMap(params));
		if (ad != null) {
			synchronized (this) {
				MainThreadRunner.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						handleAdData(ad);
					}
				});
			}
		}
	}

	/**
	 * Prepares the stored item and enqueues it with AdManager. Then, on the main thread, it drops
	 * the stored native data for two ad types, lets the adapter clear its timeout for the ad, and
	 * prunes closed or failed items. Any throwable in that step is only logged.
	 */
	public void onAdSuccess(String adName) {
		final AdInfo ad = getAdItemFromParams(ConfigParser.parseJsonMap(adName));
		if (ad != null) {
			ad.prepare();
			AdManager.getInstance().enqueue(ad);
		}
		// When ad is null the adapter is null too, so the posted runnable never runs with a null
		// ad.
		final AdAdapter adapter = ad != null ? findPluginByName(ad.getSource()) : null;
		if (adapter != null) {
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						String adType = ad.getAdType();
						if (adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 112))
								|| adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
							NativeDispatchProxy.getInstance().removeNativeData(ad.getId());
						}
						adapter.clearTimeOutAd(ad);
						cleanupAdItems();
					} catch (Throwable e) {
						AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 251),
								HexDecryptUtils.decrypt(new byte[]{}, 146));
					}
				}
			});
		}
	}

	/**
	 * Relies on loadAdConfig having filled pluginClassNames first; with an empty list no adapters
	 * exist, and every later lookup by source name fails.
	 */
	public final void initPlugins() {
		for (String className : pluginClassNames) {
			loadAdapterClass(className);
		}
	}

	public void activityOnCreate(Activity activity) {
	}

	/**
	 * Every adapter gets onDestroy, whichever activity is closing. Only the container map entry of
	 * this activity is dropped, so the next getOrCreateContainer call for a new activity builds a
	 * fresh set of layers.
	 */
	public void activityOnDestroy(Activity activity) {
		for (AdAdapter adPlugin : adPlugins) {
			if (adPlugin != null) {
				adPlugin.onDestroy();
			}
		}
		// Uses the same key form as getOrCreateContainer, so both sides refer to the same entry.
		String id = String.valueOf(activity.hashCode());
		if (containersByActivity.containsKey(id)) {
			containersByActivity.remove(id);
		}
	}

	public void activityOnPause(Activity activity) {
		for (AdAdapter adPlugin : adPlugins) {
			if (adPlugin != null) {
				adPlugin.onPause();
			}
		}
	}

	public void activityOnResume(Activity activity) {
		AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 89),
				Base64DecryptUtils.decrypt(new byte[]{}, 5));
		for (AdAdapter adPlugin : adPlugins) {
			if (adPlugin != null) {
				adPlugin.onResume();
			}
		}
	}

	/**
	 * Stores the application first because loadAdConfig reads it through getApplication. It then
	 * loads the adapters and forwards the attach call to each one before the dispatcher starts and
	 * ConfigParser is initialized.
	 */
	public void applicationAttachBaseContext(Application app, Context context) {
		application = app;
		loadAdConfig();
		initPlugins();
		if (this.adPlugins.size() > 0) {
			for (int i = 0; i < adPlugins.size(); i++) {
				adPlugins.get(i)
						.applicationAttachBaseContext(app, context);
			}
		}
		AdDispatcher dispatcher = AdModuleHolder.dispatcher;
		if (dispatcher != null) {
			dispatcher.start();
		}
		ConfigParser.init();
	}

	/**
	 * Only forwards the call. If applicationAttachBaseContext never ran, adPlugins is empty and no
	 * adapter is notified.
	 */
	public void applicationOnCreate(Application app) {
		application = app;
		if (adPlugins.size() > 0) {
			for (int i = 0; i < adPlugins.size(); i++) {
				adPlugins.get(i)
						.applicationOnCreate(app);
			}
		}
	}

	/**
	 * Each loaded entry is an XML text. The text of the first element with one fixed tag name
	 * under the root becomes an adapter class name, and entries without that element add nothing.
	 */
	public void loadAdConfig() {
		pluginClassNames.clear();
		try {
			String configAssetName = ShareSettings.shared()
					.getText(Base64DecryptUtils.decrypt(new byte[]{}, 165));
			List<String> xmlPieces = ResourceLoader.loadEntries(getApplication(), configAssetName);
			String TAG = HexDecryptUtils.decrypt(new byte[]{}, 95);
			try {
				AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 97) + xmlPieces.size());
				int j = 0;
				while (j < xmlPieces.size()) {
					String xmlText = xmlPieces.get(j);
					// getBytes uses the platform default charset to turn the entry back into bytes
					// for the parser.
					InputStream inputStream = new ByteArrayInputStream(xmlText.getBytes());
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try {
						// Turns off external general and parameter entities; if the factory
						// rejects either feature, the existing comment below applies and parsing
						// goes on with the defaults.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException ignored) {
						// not every parser offers these switches
					}
					DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(inputStream);
					Element docEle = doc.getDocumentElement();
					if (docEle != null) {
						NodeList nodes = docEle.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 9));
						// item(0) returns null when no element matches, and the next check handles
						// that case.
						Element element = (Element) nodes.item(0);
						if (element != null) {
							if (!pluginClassNames.contains(element.getTextContent())) {
								pluginClassNames.add(element.getTextContent());
							}
						}
					}
					++j;
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
	}

	public Application getApplication() {
		return this.application;
	}

	/**
	 * Prefers the activity that AdSdkHost reports and falls back to AdManager's fallback activity.
	 * The result can still be null, and callers such as getContainer return null in that case.
	 */
	public Activity getCurrentActivity() {
		Activity activity = AdSdkHost.getInstance()
				.getActivity();
		if (activity != null) {
			String TAG = HexDecryptUtils.decrypt(new byte[]{}, 125);
			TAG = TAG + activity.getLocalClassName();
			AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 153), TAG);
		}
		if (activity == null) {
			activity = AdManager.getInstance()
					.getFallbackActivity();
		}
		return activity;
	}

	/**
	 * The params are not bound here (bindParams false). A true loaded flag closes the item;
	 * otherwise status is passed to updateStatus.
	 */
	public void handleAdAction(String params, boolean loaded, int status) {
		AdInfo ad = findAdItem(ConfigParser.parseJsonMap(params), false);
		if (ad != null) {
			if (loaded) {
				ad.close();
			} else {
				ad.updateStatus(status);
			}
		}
	}

	/**
	 * A negative id returns null without touching the map; an unknown id also yields null.
	 */
	public AdInfo getAdItem(int id) {
		if (id < 0) {
			return null;
		}
		return this.adItems.get(id);
	}

	/**
	 * The raw params are first passed through ccdpxy together with the size values, then parsed.
	 * If the result carries an id, a fresh AdInfo is built and its stored native config is
	 * returned; otherwise the call logs and returns null.
	 */
	public AdConfig2 requestConfig(String params, int width, int height, int bg, int flags) {
		String builtParams = ccdpxy.vWJPwKOMVeYe(params, width, height, bg, flags, 0);
		HashMap<String, String> paramMap = ConfigParser.parseJsonMap(builtParams);
		if (paramMap.containsKey(AdInfo.KEY_ID)) {
			AdInfo ad = new AdInfo(paramMap);
			return getAdPluginForItem(ad);
		}

		String TAG = HexDecryptUtils.decrypt(new byte[]{}, 158);
		AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 124) + params);
		return null;
	}

	/**
	 * Calls the full overload with zero width, height, background and flags.
	 */
	public AdConfig2 requestConfig(String params) {
		return requestConfig(params, 0, 0, 0, 0);
	}

	/**
	 * The id comes from one fixed key and is read with Integer.parseInt, so a non-numeric id
	 * throws NumberFormatException to the caller. Params are copied into the item only when
	 * bindParams is set and the map has more than five entries: six entries are applied, five are
	 * not.
	 */
	public final AdInfo findAdItem(HashMap<String, String> params, boolean bindParams) {
		if (params == null) {
			return null;
		}
		String id = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 222));
		if (id == null) {
			return null;
		}
		AdInfo ad = this.adItems.get(Integer.parseInt(id));
		if (bindParams && ad != null && params.size() > 5) {
			ad.applyParams(params);
		}
		return ad;
	}

	/**
	 * Returns early when already shown, and sets the state to 1 before posting so that repeated
	 * calls queue at most one runnable. On the main thread it calls hideBanner instead if either
	 * of two other containers holds children, so the banner stays hidden while those containers
	 * are in use.
	 */
	public void showBanner() {
		if (visibilityState == 1) {
			return;
		}
		String TAG = HexDecryptUtils.decrypt(new byte[]{}, 146);
		AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 163));
		visibilityState = 1;
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout firstContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 63));
				FrameLayout secondContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 156));
				String TAG = HexDecryptUtils.decrypt(new byte[]{}, 130) + secondContainer
						+ Base64DecryptUtils.decrypt(new byte[]{}, 199)
						+ (secondContainer != null ? secondContainer.getChildCount() : 0);
				AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 53), TAG);
				TAG = HexDecryptUtils.decrypt(new byte[]{}, 179) + firstContainer
						+ HexDecryptUtils.decrypt(new byte[]{}, 29)
						+ (firstContainer != null ? firstContainer.getChildCount() : 0);
				AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 70), TAG);
				if (firstContainer != null && firstContainer.getChildCount() > 0
						|| secondContainer != null && secondContainer.getChildCount() > 0) {
					hideBanner();
					return;
				}
				FrameLayout resizableContainer = getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 74));
				if (resizableContainer != null) {
					// Mode 1 only restores the size and mode 2 restores it and then makes the
					// container visible. The width is the one hideBanner saved, or bannerHeight
					// when none was saved. For example, a saved 720 gives width 720, and
					// bannerWidth then goes back to -3.
					int mode = adMode;
					if (mode != 1) {
						if (mode == 2) {
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) resizableContainer.getLayoutParams();
							params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							params.width = (bannerWidth != -3) ? bannerWidth : bannerHeight;
							bannerWidth = -3;
							resizableContainer.setLayoutParams(params);
						}
						resizableContainer.setVisibility(View.VISIBLE);
					} else {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) resizableContainer.getLayoutParams();
						String sizeInfo = Base64DecryptUtils.decrypt(new byte[]{}, 214) + bannerHeight
								+ Base64DecryptUtils.decrypt(new byte[]{}, 110) + params.width
								+ Base64DecryptUtils.decrypt(new byte[]{}, 222) + bannerWidth;
						AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 77), sizeInfo);
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						params.width = (bannerWidth != -3) ? bannerWidth : bannerHeight;
						bannerWidth = -3;
						resizableContainer.setLayoutParams(params);
					}
				}
			}
		});
	}

	/**
	 * Builds the callback that adapters use to place their views. Items of certain types or one
	 * subtype are marked closed when their view arrives. Two container names go through
	 * addAdToView, with inline items sent to one fixed container instead of the one the adapter
	 * named; all other names go through addAdView.
	 */
	public AdHost buildViewCallback(final AdInfo ad) {
		return new AdHostCompat() {
			@Override
			public void addADView(View view, String containerName) {
				if (ad != null && (ad.getAdType()
						.equals(Base64DecryptUtils.decrypt(new byte[]{}, 177)) ||
						ad.getAdType()
								.equals(HexDecryptUtils.decrypt(new byte[]{}, 71)) ||
						ad.getSubType()
								.equals(HexDecryptUtils.decrypt(new byte[]{}, 152)))) {
					ad.markClosed();
				}
				String containerName1 = ad.getContainerName();
				if ((containerName1.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130))) ||
						(containerName1.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233)))) {
					if (ad.isInline()) {
						getInstance3().addAdToView(view, HexDecryptUtils.decrypt(new byte[]{}, 155), ad);
					} else {
						getInstance3().addAdToView(view, containerName, ad);
					}
				} else {
					if (ad.getContainerName()
							.equals(HexDecryptUtils.decrypt(new byte[]{}, 214))) {
						getInstance3().addAdView(view, HexDecryptUtils.decrypt(new byte[]{}, 238));
					} else {
						getInstance3().addAdView(view, containerName);
					}
				}
			}

			@Override
			public Activity getActivity() {
				return getCurrentActivity();
			}
		};
	}

	/**
	 * An empty or null string returns null before any parsing.
	 */
	public AdInfo getAdItemByData(String params) {
		if (TextUtils.isEmpty(params)) {
			return null;
		}
		return getAdItemFromParams(ConfigParser.parseJsonMap(params));
	}

	/**
	 * Binds the config's item into the stored item with the same id, prunes the map when it holds
	 * more than 30 items, schedules the delayed init, and then asks NativeDispatchProxy to open
	 * the embedded ad. Any exception makes it return false.
	 */
	public boolean tryLoadAd(AdConfig2 config, final AdHost viewCallback) {
		if (config != null && config.getInfo() != null) {
			try {
				AdInfo ad = config.getInfo();
				AdInfo oldAd = this.getAdItem(ad.getId());
				HashMap<String, String> params = ad.getParams();
				if (!ad.getSubType()
						.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
					ParamBuilder.buildQuery(params);
				}
				oldAd.bindRequest(ad);
				// With 31 items, cleanup runs but removes only closed or failed ones, so the map
				// can stay above 30.
				if (adItems.size() > 30) {
					cleanupAdItems();
				}
				AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 145),
						HexDecryptUtils.decrypt(new byte[]{}, 31) + ad);
				scheduleDelayedRefresh(ad);
				return NativeDispatchProxy.getInstance().openEmbeddedAd(config, viewCallback);
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Returns 0 for a negative or unknown id, so callers cannot tell a missing item from one whose
	 * status is 0.
	 */
	public int getAdStatus(int adId) {
		AdInfo item = getAdItem(adId);
		if (item != null) {
			return item.getStatus();
		}
		return 0;
	}

	/**
	 * Flushes the reporter and cancels pending retries before choosing the adapter by the config's
	 * secondary value. True means the load was posted to the main thread, not that it succeeded.
	 */
	public boolean handleRequest(final AdConfig adConfig) {
		AdEventReporter reporter = AdModuleHolder.reporter;
		if (reporter != null) {
			reporter.flush();
		}
		AdRetryHandler retryHandler = AdModuleHolder.retryHandler;
		if (retryHandler != null) {
			retryHandler.cancel();
		}
		final AdAdapter adapter = findPluginByName(adConfig.getSecondaryValue());
		if (adapter != null) {
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					adapter.loadAdSource(adConfig);
				}
			});
			return true;
		}
		return false;
	}

	public int getVisibilityState() {
		return this.visibilityState;
	}

	/**
	 * Removing through the key-set iterator also removes the entry from the ConcurrentHashMap. Its
	 * weakly consistent iterator lets entries change during the walk without a
	 * ConcurrentModificationException. Each removed item is destroyed first.
	 */
	public void cleanupAdItems() {
		synchronized (this) {
			Iterator<Integer> iterator = adItems.keySet()
					.iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next();
				AdInfo ad = this.adItems.get(key);
				if (ad != null && (ad.getVisibility() == AdInfo.STATE_CLOSED || ad.getVisibility() == AdInfo.STATE_FAILED)) {
					ad.destroy();
					iterator.remove();
				}
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The item is destroyed even when its id is not in the map. Native data is dropped only for
	 * two ad types.
	 */
	public void removeAd(AdInfo ad) {
		if (ad != null) {
			int id = ad.getId();
			if (adItems.containsKey(id)) {
				adItems.remove(id);
			}
			String adType = ad.getAdType();
			if (adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 123)) ||
					adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
				NativeDispatchProxy.getInstance().removeNativeData(id);
			}

			ad.destroy();
		}
	}

	public final AdInfo getAdItemFromParams(HashMap<String, String> params) {
		return findAdItem(params, true);
	}

	/**
	 * Returns early when already hidden. On the main thread, mode 1 only shrinks the container to
	 * 1x1, mode 2 shrinks it and sets GONE, and other modes only set GONE.
	 */
	public void hideBanner() {
		String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 189);
		AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 10));
		if (visibilityState == 0) {
			return;
		}
		TAG = HexDecryptUtils.decrypt(new byte[]{}, 108);
		AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 250));
		visibilityState = 0;
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout container = getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 225));
				if (container != null) {
					int mode = adMode;
					if (mode != 1) {
						if (mode == 2) {
							ViewGroup.LayoutParams params = container.getLayoutParams();
							// The width is saved only while bannerWidth is -3. A second hide
							// therefore keeps the saved 720 instead of storing the 1 that the
							// first hide set.
							if (bannerWidth == -3) {
								bannerWidth = params.width;
							}
							params.height = 1;
							params.width = 1;
							container.setLayoutParams(params);
						}
						container.setVisibility(View.GONE);
					} else {
						ViewGroup.LayoutParams params = container.getLayoutParams();
						if (bannerWidth == -3) {
							bannerWidth = params.width;
						}
						params.height = 1;
						params.width = 1;
						container.setLayoutParams(params);
					}
				}
			}
		});
	}

	/**
	 * Asks AdSdkHost for its current activity through a different method than getCurrentActivity
	 * and has no fallback. A container comes back only when the item's container name is one of
	 * two values and the requested name is not one of two others; a null result makes
	 * addViewToGroup do nothing.
	 */
	public FrameLayout createAdContainer(String containerName, AdInfo ad) {
		Activity activity = AdSdkHost.getInstance()
				.getCurrentActivity();
		String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 18)
				+ (activity != null ? activity.getLocalClassName() : null);
		AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 110), TAG);
		if (activity == null) {
			return null;
		}
		if ((ad.getContainerName()
				.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))) ||
				(ad.getContainerName()
						.equals(HexDecryptUtils.decrypt(new byte[]{}, 139)))) {
			if ((containerName.equals(HexDecryptUtils.decrypt(new byte[]{}, 46))) ||
					(containerName.equals(HexDecryptUtils.decrypt(new byte[]{}, 200)))) {
				return null;
			}
			return getOrCreateContainer(activity, containerName);
		}
		return null;
	}

	public void addAdView(View adView, String containerName) {
		FrameLayout adContainer = getContainer(containerName);
		addViewToGroup(adView, containerName, adContainer);
	}

	/**
	 * A null activity gives null. The condition reads as "neither restricted name, or the activity
	 * is an IInApp".
	 */
	public FrameLayout getContainer(String containerName) {
		Activity activity = getCurrentActivity();
		if (activity == null) {
			return null;
		}
		// these two containers are only created for IInApp activities
		if (!containerName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))
				&& !containerName.equals(HexDecryptUtils.decrypt(new byte[]{}, 67))
				|| activity instanceof IInApp) {
			return getOrCreateContainer(activity, containerName);
		}
		return null;
	}

	public boolean checkAdReady(AdInfo ad) {
		return NativeDispatchProxy.getInstance().isReady(ad);
	}

	public final void loadAdapterClass(String className) {
		// Loads an ad adapter class named in the config and initializes it
		if (className == null) {
			return;
		}
		ClassLoader classLoader = AdManager2.class.getClassLoader();
		try {
			if (!assertionsDisabled && classLoader == null) {
				throw new AssertionError();
			}
			Class<AdAdapter> type = AdAdapter.class;
			// The class must be visible to this class's loader and have an accessible no-argument
			// constructor. A class that is not an AdAdapter is skipped without a log, and init
			// receives the current activity, which can be null this early.
			Class<?> adapterClass = classLoader.loadClass(className);
			if (type.isAssignableFrom(adapterClass)) {
				AdAdapter adapter = (AdAdapter) adapterClass.newInstance();
				if (adapter.init(getCurrentActivity())) {
					adPlugins.add(adapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits on a fixed separator, which String.split treats as a regular expression. Each piece
	 * is looked up with its params bound; an unknown id adds a null entry, so the list always has
	 * one entry per piece.
	 */
	public List<AdInfo> parseAdItems(String params) {
		if (TextUtils.isEmpty(params)) {
			return null;
		}
		String[] splits = params.split(Base64DecryptUtils.decrypt(new byte[]{}, 118));
		List<AdInfo> ads = new ArrayList<>();
		for (int i = 0; i < splits.length; i++) {
			HashMap<String, String> map = ConfigParser.parseJsonMap(splits[i]);
			ads.add(getAdItemFromParams(map));
		}
		return ads;
	}

	/**
	 * In mode 1 the container is resized to MATCH_PARENT; in any other mode it is made visible. If
	 * it already holds children while the banner counts as shown, hideBanner runs so the two do
	 * not show together.
	 */
	public void showBannerContainer() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout container = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 142));
				if (container != null) {
					if (adMode != 1) {
						container.setVisibility(View.VISIBLE);
					} else {
						ViewGroup.LayoutParams params = container.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						container.setLayoutParams(params);
					}
					container.requestLayout();
					if (container.getChildCount() > 0 && getVisibilityState() == 1) {
						hideBanner();
					}
				}
			}
		});
	}

	/**
	 * INVISIBLE keeps the container's space in the layout, unlike the GONE used by hideBanner.
	 * Mode 1 keeps it laid out at 1x1 instead.
	 */
	public void hideBannerContainer() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout container =
						getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 178));
				String TAG = HexDecryptUtils.decrypt(new byte[]{}, 100) + adMode;
				Log.i(HexDecryptUtils.decrypt(new byte[]{}, 44), TAG);
				if (container != null) {
					if (adMode != 1) {
						container.setVisibility(View.INVISIBLE);
					} else {
						ViewGroup.LayoutParams params = container.getLayoutParams();
						params.height = 1;
						params.width = 1;
						container.setLayoutParams(params);
					}
				}
			}
		});
	}

	/**
	 * A null group does nothing. Except for two names, whose views stack, the group is cleared
	 * first so it holds one ad at a time.
	 */
	public final void addViewToGroup(View adView, String containerName, ViewGroup group) {
		if (group == null) {
			return;
		}

		if ((!Base64DecryptUtils.decrypt(new byte[]{}, 13)
				.equals(containerName)) &&
				(!Base64DecryptUtils.decrypt(new byte[]{}, 70)
						.equals(containerName))) {
			group.removeAllViews();
		}

		if ((HexDecryptUtils.decrypt(new byte[]{}, 130)
				.equals(containerName)) ||
				(HexDecryptUtils.decrypt(new byte[]{}, 119)
						.equals(containerName))) {
			try {
				// A view whose layout params are not FrameLayout params throws ClassCastException,
				// which is caught and logged; a view without params gets full width, wrapped
				// height and centered gravity.
				FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
				if (adParams == null) {
					adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adParams.gravity = Gravity.CENTER;
				}
				adView.setLayoutParams(adParams);
			} catch (Exception e) {
				String message = e.getMessage();
				String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 157);
				AppLog.debugTagged(TAG, message);
			}
		} else if ((HexDecryptUtils.decrypt(new byte[]{}, 254)
				.equals(containerName)) ||
				(Base64DecryptUtils.decrypt(new byte[]{}, 150)
						.equals(containerName))) {
			// swallows clicks on the ad view
			adView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		// When the view already has a parent, that parent is added instead, so the view stays
		// inside its wrapper.
		group.addView((adView.getParent() != null) ? (View) adView.getParent() : adView);
	}

	/**
	 * Acts only for two ad types or two subtypes. A priority of 130, for example, stores the
	 * offset 30 as an extra and sets top gravity; below 100 the gravity is bottom. A missing
	 * container throws NullPointerException, which is caught and logged.
	 */
	public final void updateLayoutGravity(AdInfo ad) {
		String adType = ad.getAdType();
		String adSubType = ad.getSubType();
		String TAG = HexDecryptUtils.decrypt(new byte[]{}, 58) + adType +
				Base64DecryptUtils.decrypt(new byte[]{}, 140) + adSubType +
				HexDecryptUtils.decrypt(new byte[]{}, 77) + ad.getPriority();
		AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 167), TAG);
		if ((!TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 253))) &&
				(!TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 215))) &&
				(!TextUtils.equals(adSubType, HexDecryptUtils.decrypt(new byte[]{}, 237))) &&
				(!TextUtils.equals(adSubType, Base64DecryptUtils.decrypt(new byte[]{}, 100)))) {
			return;
		}
		try {
			int prio = ad.getPriority();
			FrameLayout bar = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 141));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
			// a priority of 100 or more places the container at the top
			if (prio >= 100) {
				int offset = prio - 100;
				ad.setExtra(HexDecryptUtils.decrypt(new byte[]{}, 77), "" + offset);
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			} else {
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			}
			bar.setLayoutParams(params);
		} catch (Exception e) {
			AppLog.debugError(HexDecryptUtils.decrypt(new byte[]{}, 85),
					HexDecryptUtils.decrypt(new byte[]{}, 159), e);
		}

	}

	/**
	 * Binds the request into the stored item with the same id; nothing happens when no item is
	 * stored. Two types, and a third when a stored native config exists, are closed through
	 * NativeDispatchProxy; all others are closed by their adapter, and a missing adapter is only
	 * logged.
	 */
	public void handleAdData(AdInfo ad) {
		String TAG = HexDecryptUtils.decrypt(new byte[]{}, 174) + ad;
		AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 199), TAG);
		AdInfo oldAd = getAdItem(ad.getId());

		if (oldAd != null) {
			oldAd.bindRequest(ad);
			String adSource = oldAd.getSource();
			AdAdapter pluginByName = findPluginByName(adSource);
			String TAG1 = Base64DecryptUtils.decrypt(new byte[]{}, 19) +
					adSource +
					Base64DecryptUtils.decrypt(new byte[]{}, 171) +
					ad.getContainerName() +
					Base64DecryptUtils.decrypt(new byte[]{}, 31) +
					ad.getAdType() +
					Base64DecryptUtils.decrypt(new byte[]{}, 9) +
					ad.getSubType();
			AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 95), TAG1);
			if (oldAd.getAdType()
					.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 187)) ||
					TextUtils.equals(oldAd.getAdType(), Base64DecryptUtils.decrypt(new byte[]{}, 25)) ||
					(TextUtils.equals(oldAd.getAdType(), Base64DecryptUtils.decrypt(new byte[]{}, 241)) &&
							getAdPluginForItem(ad) != null)) {
				NativeDispatchProxy.getInstance().closeNativeAdById(oldAd.getId());
			} else {
				if (pluginByName != null) {
					pluginByName.closeAD(oldAd);
				} else {
					String TAG2 = Base64DecryptUtils.decrypt(new byte[]{}, 63) +
							adSource;
					AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), TAG2);
				}
			}
		}
	}

	/**
	 * Matches names ignoring case and skips null entries. A null name never matches because
	 * equalsIgnoreCase(null) is false, so the result is null.
	 */
	public AdAdapter findPluginByName(String adapterName) {
		for (AdAdapter adapter : this.adPlugins) {
			if (adapter == null) {
				continue;
			}
			if (adapter.getName()
					.equalsIgnoreCase(adapterName)) {
				return adapter;
			}
		}

		return null;
	}

	/**
	 * The first parsed item is the one opened. When the string held several pieces, the whole
	 * string is kept on it as an extra. The params applied next are parsed from the whole string,
	 * not from the first piece.
	 */
	public void requestAdData(String params) {
		AdInfo ad;
		List<AdInfo> ads = AdManager2.getInstance3()
				.parseAdItems(params);
		if (ads != null) {
			// split on a non-empty string returns at least one piece, so the list is never empty
			// here.
			ad = ads.get(0);
			if (ad != null && ads.size() > 1) {
				ad.setExtra(Base64DecryptUtils.decrypt(new byte[]{}, 94), params);
			}
		} else {
			ad = null;
		}
		HashMap<String, String> itemParams = ConfigParser.parseJsonMap(params);
		if (ad != null) {
			ad.applyParams(itemParams);
			synchronized (this) {
				final AdInfo adi = ad;
				MainThreadRunner.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						openAdItem(adi, buildViewCallback(adi));
					}
				});
			}
		}
	}

	/**
	 * The item goes into the map before the runnable is posted, so id lookups from other calls
	 * find it before its adapter starts loading. Without a matching adapter the item gets an error
	 * carrying the source name.
	 */
	public void createAdItem(String params) {
		final AdInfo ad = new AdInfo();
		if (ad.load(params)) {
			synchronized (this) {
				adItems.put(ad.getId(), ad);
				MainThreadRunner.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						String adSource = ad.getSource();
						AdAdapter pluginByName = findPluginByName(adSource);
						if (pluginByName != null) {
							if ((ad.getAdType()
									.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) || (ad.getAdType()
									.equals(HexDecryptUtils.decrypt(new byte[]{}, 206))) ||
									ad.getAdType()
											.contains(HexDecryptUtils.decrypt(new byte[]{}, 236)) ||
									(ad.getAdType()
											.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25)))) {

								// For these types the loaded config is stored in
								// NativeDispatchProxy under the item's id, and getAdPluginForItem
								// later returns it from there.
								ad.setListener(new AdInfo.Callback() {
									@Override
									public void onFailure(String code, String message) {
										String TAG = HexDecryptUtils.decrypt(new byte[]{}, 210) + ad.getId();
										AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 159), TAG);
									}

									@Override
									public void onSuccess(AdConfig2 config) {
										NativeDispatchProxy.getInstance().putNativeData(ad.getId(), config);
										String TAG = HexDecryptUtils.decrypt(new byte[]{}, 204) + ad.getId();
										AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 195), TAG);
									}
								});
							}
							ad.markLoading();
							pluginByName.loadAD(ad);
							AdRecorder.getInstance()
									.throttledReport(ad.getAdType());

						} else {
							ad.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 206) + adSource);
							String TAG =
									HexDecryptUtils.decrypt(new byte[]{}, 114) + adSource;
							AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 26),
									TAG);
						}
					}
				});
			}
		}
	}

	/**
	 * Goes through createAdContainer, so its name checks apply and a rejected name leaves the view
	 * unplaced.
	 */
	public void addAdToView(View adView, String containerName, AdInfo ad) {
		FrameLayout adContainer = createAdContainer(containerName, ad);
		addViewToGroup(adView, containerName, adContainer);
	}

	/**
	 * For two subtypes, runReflectiveInit runs about 2000 ms later through HandlerUtils, and its
	 * result is discarded.
	 */
	public final void scheduleDelayedRefresh(AdInfo ad) {
		if (ad != null && ad.getSubType()
				.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186)) ||
				ad.getSubType()
						.equals(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
			HandlerUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					runReflectiveInit();
				}
			}, 2000L);
		}
	}

	/**
	 * The first call for an activity adds a fixed set of full-screen layers, a bottom-centered
	 * banner layer and a 1x1 layer to its content. Layers added later are drawn above earlier
	 * ones, and several names share a layer. A name outside that set gets its own new full-size
	 * layer, which stays in the activity until it is destroyed.
	 */
	public final FrameLayout getOrCreateContainer(Activity activity, String containerName) {
		String id = String.valueOf(activity.hashCode());
		HashMap<String, FrameLayout> listTmp = containersByActivity.get(id);
		if (listTmp != null) {
			if (listTmp.containsKey(containerName)) {
				return listTmp.get(containerName);
			}
		} else {
			listTmp = new HashMap<String, FrameLayout>();
			FrameLayout fullLayout = new FrameLayout(activity);
			fullLayout.setTag(HexDecryptUtils.decrypt(new byte[]{}, 106));
			activity.addContentView(fullLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 135), fullLayout);

			FrameLayout bottomLayout = new FrameLayout(activity);
			FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			bottomLayout.setTag(HexDecryptUtils.decrypt(new byte[]{}, 168));
			activity.addContentView(bottomLayout, bottomParams);
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 162), bottomLayout);
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 99), bottomLayout);

			FrameLayout bannerLayout = new FrameLayout(activity);
			bannerLayout.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 164));
			WindowManager wm = (WindowManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 125));
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay()
					.getMetrics(metrics);
			// x becomes the shorter and y the longer side of the screen
			int x = metrics.widthPixels;
			int y = metrics.heightPixels;
			if (x >= y) {
				int t = y;
				y = x;
				x = t;
			}
			// Near-square screens (ratio above 0.8), or splash mode 0, get three fifths of the
			// longer side. For example, 1080x2340 in splash mode 0 gives 2340*3/5 = 1404, and with
			// any other splash mode the ratio 0.46 gives -1. The shared field is recomputed for
			// each new activity.
			if ((float) x / y > 0.8
					|| SplashConfig.getInstance()
					.getSplashMode() == 0) {
				bannerHeight = y * 3 / 5;
			} else {
				bannerHeight = -1;
			}
			String sizeInfo = Base64DecryptUtils.decrypt(new byte[]{}, 58) + bannerHeight
					+ HexDecryptUtils.decrypt(new byte[]{}, 81) + metrics.heightPixels;
			AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 88), sizeInfo);
			FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(bannerHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			activity.addContentView(bannerLayout, bannerParams);
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 244), bannerLayout);
			listTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), bannerLayout);

			FrameLayout overlayLayout = new FrameLayout(activity);
			FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			overlayLayout.setTag(HexDecryptUtils.decrypt(new byte[]{}, 67));
			activity.addContentView(overlayLayout, overlayParams);
			listTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), overlayLayout);
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 22), overlayLayout);

			FrameLayout pixelLayout = new FrameLayout(activity);
			activity.addContentView(pixelLayout, new FrameLayout.LayoutParams(1, 1));
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 135), pixelLayout);

			FrameLayout upperLayout = new FrameLayout(activity);
			FrameLayout.LayoutParams upperParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			upperLayout.setTag(HexDecryptUtils.decrypt(new byte[]{}, 99));
			activity.addContentView(upperLayout, upperParams);
			listTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), upperLayout);
			listTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 183), upperLayout);
			containersByActivity.put(id, listTmp);
			if (listTmp.get(containerName) != null) {
				return listTmp.get(containerName);
			}
		}

		// Reached when the activity's map already existed without the name, or when the fixed set
		// did not contain it.
		FrameLayout container = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setTag(containerName);
		activity.addContentView(container, params);
		listTmp.put(containerName, container);
		containersByActivity.put(id, listTmp);
		return container;

	}

	/**
	 * Binds the params into the stored item, then lets its adapter check it on the main thread; a
	 * missing adapter is only logged.
	 */
	public void checkAdById(String params) {
		final AdInfo ad = getAdItemFromParams(ConfigParser.parseJsonMap(params));
		if (ad != null) {
			synchronized (this) {
				MainThreadRunner.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						String adSource = ad.getSource();
						AdAdapter pluginByName = findPluginByName(adSource);
						if (pluginByName != null) {
							pluginByName.checkAD(ad);
						} else {
							String TAG =
									HexDecryptUtils.decrypt(new byte[]{}, 215) + adSource;
							AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 232),
									TAG);
						}
					}
				});
			}
		}
	}

	/**
	 * When an active reporter blocks the item's container and the item is not exempt, it reports
	 * failure, finishes the item and returns false. Otherwise the stored item with the same id,
	 * not the argument, is opened after the argument is bound into it.
	 */
	public boolean openAdItem(AdInfo adItem, final AdHost viewCallback) {
		AdEventReporter reporter = AdModuleHolder.reporter;
		if (reporter != null && reporter.isActive()
				&& AdModuleHolder.reporter.shouldBlock(adItem.getContainerName())
				&& !adItem.isExempt()) {
			adItem.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 206), "");
			AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 216),
					Base64DecryptUtils.decrypt(new byte[]{}, 112));
			adItem.finish();
			return false;
		}
		final AdInfo item = getAdItem(adItem.getId());
		if (item != null) {
			HashMap<String, String> params = item.getParams();
			if (!adItem.getSubType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
				ParamBuilder.buildQuery(params);
			}
			item.bindRequest(adItem);
			String adSource = item.getSource();
			if (adItems.size() > 30) {
				cleanupAdItems();
			}
			String summary = Base64DecryptUtils.decrypt(new byte[]{}, 52) + item.getSummary();
			AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 58), summary);
			scheduleDelayedRefresh(item);
			final AdAdapter adapter = findPluginByName(adSource);
			String adType = item.getAdType();
			updateLayoutGravity(item);
			// Without an adapter the stored native data is dropped as well, so a later native
			// dispatch for this id finds nothing.
			if (adapter == null) {
				item.reportFailure("",
						Base64DecryptUtils.decrypt(new byte[]{}, 251) + adSource);
				String TAG = HexDecryptUtils.decrypt(new byte[]{}, 73) + adSource;
				AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 11), TAG);
				NativeDispatchProxy.getInstance().removeNativeData(item.getId());
				return false;
			}
			item.markOpening();
			// Two types always go to native dispatch. Any other type goes there only when a stored
			// native config exists and the stored item's type is one particular value. Everything
			// else is marked showing and opened by the adapter in a posted runnable, with a new
			// callback when none is given; true means the open was posted.
			if (!adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 58))
					&& !adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
				if (getAdPluginForItem(adItem) != null) {
					String itemType = item.getAdType();
					if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 124), itemType)) {
						return NativeDispatchProxy.getInstance().dispatchNativeAd(item, viewCallback);
					}
				}
				item.markShowing();
				HandlerUtils.post(new Runnable() {
					@Override
					public void run() {
						if (viewCallback != null) {
							adapter.openAD(item, viewCallback);
						} else {
							adapter.openAD(item, buildViewCallback(item));
						}
					}
				});
				return true;
			}
			return NativeDispatchProxy.getInstance().dispatchNativeAd(item, viewCallback);
		}
		AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 174),
				Base64DecryptUtils.decrypt(new byte[]{}, 83));
		return false;
	}

	/**
	 * Loads a class by a fixed name and calls one declared no-argument method on a new instance.
	 * Every failure is swallowed, and every path returns {0, 0}.
	 */
	public int[] runReflectiveInit() {
		int[] result = new int[]{0, 0};
		Class<?> targetClass;
		try {
			targetClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 11));
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} catch (Throwable e) {
			return result;
		}
		String methodName = HexDecryptUtils.decrypt(new byte[]{}, 152);
		try {
			targetClass.getDeclaredMethod(methodName).invoke(targetClass.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Returns the AdConfig2 that NativeDispatchProxy stores under the item's id, not an adapter,
	 * and attaches the item to that config's info. A null item or a missing config gives null.
	 */
	public AdConfig2 getAdPluginForItem(AdInfo ad) {
		if (ad != null) {
			String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 192) + ad.getId()
					+ HexDecryptUtils.decrypt(new byte[]{}, 63) + ad.getAdType();
			AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 2), TAG);
			AdConfig2 config = (AdConfig2) NativeDispatchProxy.getInstance()
					.getNativeDataById(ad.getId());
			if (config != null) {
				config.getInfo().attach(ad);
			}
			return config;
		}
		AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 118),
				HexDecryptUtils.decrypt(new byte[]{}, 51));
		return null;
	}
}
