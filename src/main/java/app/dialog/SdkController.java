/*
 * Drives a channel payment and ad SDK layer. Configuration XML lists provider and listener class
 * names and a table of pay points, and those tables give the market and fallback channel ids.
 * Provider classes are loaded by reflection, and the host Activity and Application lifecycle is
 * forwarded to them. An order from requestPay or processOrder is routed to the provider whose
 * platform id matches its channel, and every outcome goes through finishOrder to the handlers and
 * the usage limiter. loadAppConfig must run before loadListenerPlugins and init, because those two
 * read the class-name lists it fills.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.online.OnlineConfig;
import com.m.zxj.PluginBase;
import com.platform.provider.BaseAdProvider;
import com.qq.e.base.IInApp;
import com.report.PayReporter;
import com.reyun.tracking.utils.az;

import app.analytics.TrackingSdk;
import app.device.info.DeviceInfo;
import app.task.TaskExecutor;
import app.sdk.base.common.module.AdModuleHolder;
import app.messaging.base.Singleton;
import app.util.AppLog;
import app.sdk.base.common.util.ContextInitializer;
import app.util.DeviceUtils;
import app.util.HandlerUtils;
import app.util.KvStore;
import app.util.MainThreadRunner;
import app.util.ResourceLoader;
import app.share.settings.ShareSettings;
import app.startup2.AdSdkHost;
import app.model.request.Details;
import app.model.request.Request;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SdkController extends Singleton {

	/**
	 * Static, so every instance shares these lists. loadPayConfig fills them without duplicates,
	 * and loadListenerPlugins and init instantiate the classes they name.
	 */
	public static final List<String> listenerClassNames = new ArrayList<String>();
	public static final List<String> pluginClassNames = new ArrayList<String>();

	public interface OrderCallback {
		public void onOrderResult(TrackParams trackParams);
	}

	public interface OrderListener {
		public void onOrder(TrackParams trackParams);
	}

	public interface OrderHandler {
		public void onPayResult(TrackParams trackParams);

		public void onProviderChanged(BaseAdProvider baseProvider);
	}

	public interface FailableCallback {
		public void onSuccess(TrackParams trackParams);
		public void onFail();
	}

	public interface CertificationListener {
	}

	/**
	 * Maps a pay-point text to the integer amount parsed from the same config entry. getPayPoint
	 * reads it to derive marketType and fallbackPayType.
	 */
	public final HashMap<String, Integer> payPointMap = new HashMap<String, Integer>();

	/**
	 * Channel id read from the app config; getFallbackPayType returns it only while a matching
	 * provider is available.
	 */
	public int fallbackPayType = 0;

	/**
	 * Cached copy of the persisted channel. A value of 0 means it has not been loaded yet.
	 */
	public int storedChannel;
	public int defaultPayType = 0;
	/**
	 * -1 means setPayChannel has never been called; getDefaultPayType resolves it lazily only when
	 * it is positive.
	 */
	public int configuredPayType = -1;
	public int marketType = 0;
	/**
	 * Holds the last download URL taken from online config, so the same URL is not fetched twice.
	 */
	public String downloadDir = "";

	public final List<BaseAdProvider> plugins = new ArrayList<BaseAdProvider>();
	public final List<PluginBase> appListeners = new ArrayList<PluginBase>();

	public OrderHandler orderHandler = null;
	public OrderCallback orderListener = null;

	/**
	 * Orders that arrived in requestPay before an OrderCallback was set. setOrderListener replays
	 * them in arrival order.
	 */
	public final List<TrackParams> pendingOrders = new ArrayList<TrackParams>();
	/**
	 * Once this reaches 2, setPayState no longer changes it.
	 */
	public int payState = 0;

	public boolean initialized = false;
	public boolean configLoaded = false;
	public boolean pluginsLoaded = false;

	public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 4);

	/**
	 * Retries a finished order through the provider with platform id 13. It does nothing when that
	 * provider is missing or isReleased() returns false.
	 */
	public OrderListener payResultListener = new OrderListener() {
		@Override
		public void onOrder(TrackParams trackParams) {
			BaseAdProvider provider = SdkController.this.findPlugin(13);
			if (provider != null && provider.isReleased()) {
				AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 81),
						Base64DecryptUtils.decrypt(new byte[]{}, 254));

				provider.loadAd(AdSdkHost.getHost().getActivity(), trackParams);
			}
		}
	};

	public Runnable certificationCallback = null;

	public Runnable exitGameCallback = null;
	public Runnable exitGameFallback = null;
	public Runnable moreGameCallback = null;
	public Runnable leftButtonCallback = null;
	public Runnable leftButtonFallback = null;
	public Runnable vivoPrivilegeTask;
	public Runnable pendingPrivilegeTask = null;
	public UsageLimiter sdkBridge = new UsageLimiter();
	public ProgressDialog progressDialog = null;

	/**
	 * Returns the shared instance that the Singleton base keeps for this class.
	 */
	public static SdkController getSdkInstance() {
		return (SdkController) getInstance(SdkController.class);
	}

	/**
	 * Maps a configured pay channel to the id of an available provider, or 0.
	 */
	public int resolvePayType(int payType) {
		// Unlisted inputs such as 7, 9 or anything above 14 leave the result at 0. For example, 4
		// checks provider 5 and yields 5 or 0, while 14 yields 10 without any availability check.
		int resolvedPayType = 0;

		if (payType != 0 && 1 != payType) {
			if (2 == payType) {
				if (isPayTypeAvailable(1)) {
					resolvedPayType = 1;
				}
			} else if (3 == payType) {
				if (isPayTypeAvailable(3)) {
					resolvedPayType = 3;
				}
			} else if (4 == payType) {
				if (isPayTypeAvailable(5)) {
					resolvedPayType = 5;
				}
			} else if (5 == payType) {
				if (isPayTypeAvailable(6)) {
					resolvedPayType = 6;
				}
			} else if (6 == payType) {
				if (isPayTypeAvailable(7)) {
					resolvedPayType = 7;
				}
			} else if (8 == payType) {
				if (isPayTypeAvailable(2)) {
					resolvedPayType = 2;
				}
			} else if (10 == payType) {
				if (isPayTypeAvailable(10)) {
					resolvedPayType = 10;
				}
			} else if (11 == payType) {
				if (isPayTypeAvailable(11)) {
					resolvedPayType = 11;
				}
			} else if (12 == payType) {
				// Channel 12 defers to the market type from config, and drops to the fallback
				// channel when that provider is unavailable.
				if (isPayTypeAvailable(marketType)) {
					resolvedPayType = marketType;
				} else {
					resolvedPayType = getFallbackPayType();
				}
			} else if (13 == payType) {
				if (isPayTypeAvailable(13)) {
					resolvedPayType = 13;
				} else {
					resolvedPayType = getFallbackPayType();
				}
			} else if (14 == payType) {
				resolvedPayType = 10;
			}
		} else {
			// Both 0 and 1 mean "no specific channel" and take the configured fallback.
			resolvedPayType = getFallbackPayType();
		}

		return resolvedPayType;
	}

	/**
	 * isPayTypeAvailable can report and prune listeners through routePlugin, so this is not a pure
	 * read.
	 */
	public final int getFallbackPayType() {
		return isPayTypeAvailable(fallbackPayType) ? fallbackPayType : 0;
	}

	public void setPayState(int payState) {
		if (this.payState != 2) {
			this.payState = payState;
		}
	}

	/**
	 * Each entry is parsed as its own XML document. An IO or parse failure aborts every remaining
	 * entry, because the try surrounds the whole loop.
	 */
	public final void loadPayConfig(Context context) {
		// Starts from empty tables, so a reload replaces the earlier configuration instead of
		// merging with it.
		listenerClassNames.clear();
		pluginClassNames.clear();
		payPointMap.clear();

		try {
			List<String> entries = ResourceLoader.loadEntries(context,
					ShareSettings.shared().getText(
							Base64DecryptUtils.decrypt(new byte[]{}, 108)));
			if (entries != null && entries.size() != 0) {
				AppLog.debug(logTag,
						HexDecryptUtils.decrypt(new byte[]{}, 5) + entries.size());

				for (String payConfig : entries) {
					Element payNode = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(payConfig.getBytes())).getDocumentElement();
					if (payNode == null) {
						continue;
					}

					Element pluginElement = (Element) payNode.getElementsByTagName(
							Base64DecryptUtils.decrypt(new byte[]{}, 113)).item(0);
					if (pluginElement != null) {
						if (!pluginClassNames.contains(pluginElement.getTextContent())) {
							pluginClassNames.add(pluginElement.getTextContent());
						}
					}

					Element providerElement = (Element) payNode.getElementsByTagName(
							Base64DecryptUtils.decrypt(new byte[]{}, 82)).item(0);
					if (providerElement != null) {
						if (!listenerClassNames.contains(providerElement.getTextContent())) {
							listenerClassNames.add(providerElement.getTextContent());
						}
					}

					Element payPointNode = (Element) payNode.getElementsByTagName(
							Base64DecryptUtils.decrypt(new byte[]{}, 183)).item(0);
					String pointValue = "";
					if (payPointNode != null) {
						pointValue = payPointNode.getTextContent();
					}

					Element amountNode = (Element) payNode.getElementsByTagName(
							HexDecryptUtils.decrypt(new byte[]{}, 92)).item(0);
					// An absent or empty amount counts as 1. A repeated pay-point text keeps the
					// amount from the last entry.
					int amount = 1;
					if (amountNode != null && amountNode.getTextContent() != null
							&& amountNode.getTextContent().length() > 0) {
						amount = Integer.parseInt(amountNode.getTextContent());
					}

					// Entries without a pay-point text still contribute class names but add
					// nothing to the map.
					if (pointValue.length() > 0) {
						payPointMap.put(pointValue, Integer.valueOf(amount));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		// Every lifecycle forwarder below reaches only providers whose isReleased() returns true,
		// so inactive providers miss these callbacks.
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onActivityResult(activity, requestCode, resultCode, intent);
			}
		}
	}

	public void activityOnCreate(Activity activity) {
		// The launch intent is forwarded only on a later create, after init has loaded providers,
		// and only for IInApp activities.
		if (initialized && activity.getIntent() != null) {
			if (activity instanceof IInApp) {
				activityOnNewIntent(activity.getIntent());
			}
		}

		// Called after forwarding so the first create initializes providers. On later creates init
		// returns at once.
		init(activity);
	}

	public void activityOnDestroy(Activity activity) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onStop(activity);
			}
		}
	}

	public void activityOnNewIntent(Intent intent) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onNewIntent(intent);
			}
		}
	}

	public void activityOnPause(Activity activity) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onPause(activity);
			}
		}

		RemoteConfigManager.getInstance().onActivityPause();
	}

	public void activityOnResume(Activity activity) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onResume(activity);
			}
		}

		RemoteConfigManager.getInstance().onActivityResume();
	}

	public void activityOnStart(Activity activity) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onStart(activity);
			}
		}
	}

	public void applicationAttachBaseContext(Application application, Context baseContext) {
		// Order matters: loadAppConfig fills listenerClassNames, which loadListenerPlugins needs
		// before any listener can receive attachContext.
		loadAppConfig(application);
		loadListenerPlugins();

		for (PluginBase appListener : appListeners) {
			appListener.attachContext(application, baseContext);
		}
	}

	public void applicationOnCreate(Application application) {
		for (PluginBase appListener : appListeners) {
			appListener.onCreate(application);
		}
	}

	public Application getApplication() {
		return AdSdkHost.getHost().getApplication();
	}

	/**
	 * True as soon as any provider reports one of the four listed platform ids. A null or empty
	 * list yields false.
	 */
	public final boolean hasRestrictedPlugin(List<BaseAdProvider> plugins) {
		if (plugins == null || plugins.size() == 0) {
			return false;
		}

		for (int i = 0; i < plugins.size(); i++) {
			BaseAdProvider baseProvider = plugins.get(i);
			int platformId = baseProvider.getPlatformId();

			if (platformId == 104 || platformId == 106 || platformId == 107 || platformId == 113) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reads the pay and market configuration once.
	 */
	public void loadAppConfig(Context context) {
		// The flag is set before parsing, so a failed or partial read is never retried and the
		// fields keep whatever was assigned.
		synchronized (this) {
			if (configLoaded) {
				return;
			}

			configLoaded = true;

			// Must run first, because marketType and fallbackPayType are looked up through
			// getPayPoint in the map it builds.
			loadPayConfig(context);

			InputStream inputStream = null;

			try {
				inputStream = context.getAssets()
						.open(HexDecryptUtils.decrypt(new byte[]{}, 53));
				Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(inputStream).getDocumentElement();

				if (rootElement == null) {
					return;
				}

				Element nodeMarket = (Element) rootElement.getElementsByTagName(
						HexDecryptUtils.decrypt(new byte[]{}, 19)).item(0);
				if (nodeMarket != null) {
					marketType = getPayPoint(nodeMarket.getTextContent());
				}

				String payTypeKey;

				Element configNode = (Element) rootElement.getElementsByTagName(
						Base64DecryptUtils.decrypt(new byte[]{}, 160)).item(0);
				// The first config element is preferred. The second is used only when the first is
				// absent, and each early return leaves fallbackPayType at 0.
				if (configNode != null) {
					Element orderNode = (Element) configNode
							.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 120)).item(0);
					if (orderNode == null) {
						return;
					}

					payTypeKey = orderNode.getAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 207));
				} else {
					Element fallbackConfigNode = (Element) rootElement
							.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 211)).item(0);
					if (fallbackConfigNode == null) {
						return;
					}

					Element orderNode = (Element) fallbackConfigNode
							.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 6)).item(0);
					if (orderNode == null) {
						return;
					}

					payTypeKey = orderNode.getAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 166));
				}

				fallbackPayType = getPayPoint(payTypeKey);
			} catch (Exception e) {
				// Ignore malformed configuration XML and keep defaults.
			}
		}
	}

	public void storePayType(int payType) {
		// The write is skipped only when the stored value is non-zero and already equal to
		// payType.
		int currentChannel = KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 16), 0);
		if (currentChannel == 0 || currentChannel != payType) {
			KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 16), payType);
		}

		storedChannel = payType;

		// Channels 10 and 11 also advance the remote config retry counter.
		if (11 == payType || 10 == payType) {
			RemoteConfigManager.getInstance().incrementRetry();
		}
	}

	public void setPayChannel(final int payType) {
		// Resolution runs only when the requested channel changes, and it is posted to the main
		// thread, so getDefaultPayType may still return the old value right after this call.
		if (configuredPayType != payType) {
			configuredPayType = payType;

			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					int newDefaultPayType = SdkController.this.resolvePayType(payType);

					if (newDefaultPayType != SdkController.this.getDefaultPayType()) {
						SdkController.this.setPayType(newDefaultPayType);
					}
				}
			});
		}

		final String downloadUrl = OnlineConfig
				.getString(HexDecryptUtils.decrypt(new byte[]{}, 140));

		// Each new non-empty URL from online config triggers one background download into the app
		// files directory.
		if (downloadUrl.length() > 0 && !downloadDir.equals(downloadUrl)) {
			downloadDir = downloadUrl;

			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					SdkController.this.downloadFile(getApplication().getFilesDir().getAbsolutePath(), downloadUrl);
				}
			});
		}
	}

	public void setLeftButtonFallback(Runnable runnable) {
		leftButtonFallback = runnable;
	}

	public void setOpenExitGameCallback(Runnable runnable) {
		exitGameCallback = runnable;
	}

	public void setExitGameListener(Runnable runnable) {
		exitGameFallback = runnable;
	}

	public void setLeftButtonCallback(Runnable runnable) {
		leftButtonCallback = runnable;
	}

	public int getDefaultPayType() {
		// Lazily applies a configured channel that was never resolved, for example when
		// setPayChannel's posted task has not run yet.
		if (defaultPayType == 0 && configuredPayType > 0) {
			setPayType(resolvePayType(configuredPayType));
		}

		// A non-zero market type overrides default channels below 10. For example, marketType 3
		// with defaultPayType 5 returns 3, while defaultPayType 10 returns 10.
		if (getMarketType() != 0 && defaultPayType < 10) {
			return getMarketType();
		}

		return defaultPayType;
	}

	public void setPayType(int payType) {
		defaultPayType = payType;
	}

	public int getMarketType() {
		return marketType;
	}

	/**
	 * Returns 0 for an unknown keyword, which callers treat as "no channel".
	 */
	public int getPayPoint(String keyword) {
		if (payPointMap != null && payPointMap.size() > 0 && payPointMap.get(keyword) != null) {
			return payPointMap.get(keyword).intValue();
		}

		return 0;
	}

	public String trimLabel(String label) {
		String value = DeviceUtils.getMetaData(AdSdkHost.getHost().getContext(), label);

		// Drops the first three characters of the manifest meta-data value. A value of three
		// characters or fewer, or an empty one, comes back unchanged.
		if (!TextUtils.isEmpty(value) && value.length() > 3) {
			value = value.substring(3);
		}

		return value;
	}

	public int getStoredChannel() {
		// Because 0 marks "not loaded", a stored 0 causes a fresh read on every call.
		if (storedChannel == 0) {
			storedChannel = KvStore.getInt(
					HexDecryptUtils.decrypt(new byte[]{}, 16), 0);
		}

		return storedChannel;
	}

	public boolean isPayTypeAvailable(int payType) {
		// Only the first provider with the id decides, and routePlugin may report it or prune
		// listeners as a side effect.
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.getPlatformId() == payType) {
				return routePlugin(baseProvider);
			}
		}

		return false;
	}

	public void notifyPayResult(String itemName, String itemDesc, int quantity, String channel, String orderId, String currency,
			int amount, int result, String payLoad) {
		// Broadcasts the purchase details to every provider whose isReleased() returns true.
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.isReleased()) {
				baseProvider.onAdInfo(itemName, itemDesc, quantity, channel, orderId, currency, amount, result, payLoad);
			}
		}
	}

	public void setOrderListener(OrderCallback orderListener) {
		this.orderListener = orderListener;

		// Replays orders queued before a callback existed, then clears them so none is delivered
		// twice.
		if (pendingOrders != null && pendingOrders.size() > 0) {
			for (TrackParams trackParams : pendingOrders) {
				this.orderListener.onOrderResult(trackParams);
			}

			pendingOrders.clear();
		}
	}

	public boolean hasPayState() {
		return payState > 0;
	}

	public void processOrder(final TrackParams trackParams) {
		// Runs on the main thread because providers may show UI. The page count acts as the amount
		// and the offset as the channel id.
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				final int pageCount = trackParams.getPageCount();
				final int payType = trackParams.getOffset();
				storePayType(payType);

				final String debugInfo = Base64DecryptUtils.decrypt(new byte[]{}, 45) + SdkController.this.sdkBridge
						+ HexDecryptUtils.decrypt(new byte[]{}, 77) + pageCount;
				AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 54), debugInfo);

				// Failure paths are checked in order: usage limit exceeded, non-positive amount,
				// missing or id-0 provider, inactive provider. Each one marks event type 1 with a
				// distinct channel label and ends in finishOrder.
				if (SdkController.this.sdkBridge != null && SdkController.this.sdkBridge.checkTotalAmount(pageCount)) {
					trackParams.setEventType(1);
					trackParams.setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 116));
					SdkController.this.finishOrder(trackParams);
				} else if (pageCount <= 0) {
					trackParams.setEventType(1);
					trackParams.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 216));
					SdkController.this.finishOrder(trackParams);
				} else {
					BaseAdProvider provider = SdkController.this.findPlugin(payType);
					if (provider == null || provider.getPlatformId() == 0) {
						trackParams.setEventType(1);
						trackParams.setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 122));
						SdkController.this.finishOrder(trackParams);
					} else {
						// Paging is applied before the release check, so even a failed order
						// carries the provider's values.
						trackParams.applyPaging(provider);
						if (!provider.isReleased()) {
							// Availability is queried here but its result is not used; the order
							// still fails.
							provider.isAvailable(AdSdkHost.getHost().getContext());
							trackParams.setEventType(1);
							trackParams.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 145));
							SdkController.this.finishOrder(trackParams);
						} else {
							provider.loadAd(AdSdkHost.getHost().getActivity(), trackParams);
						}
					}
				}
			}
		});
	}

	/**
	 * An active provider is reported and counts as usable. Otherwise a non-disabled listener with
	 * the same platform id blocks it, and failing that the provider's own availability check
	 * decides.
	 */
	public final boolean routePlugin(BaseAdProvider baseProvider) {
		if (baseProvider.isReleased()) {
			if (baseProvider.hasReportInfo()) {
				PayReporter.reportProvider(baseProvider.getPlatformId(), baseProvider.getReportInfo());
			} else {
				PayReporter.reportProvider(baseProvider.getPlatformId(), "");
			}
			return true;
		}

		Iterator<PluginBase> iterator = appListeners.iterator();
		while (iterator.hasNext()) {
			PluginBase appListener = iterator.next();
			// Disabled listeners are removed during the scan, so they are skipped on every later
			// call.
			if (appListener.isDisabled()) {
				iterator.remove();
				continue;
			}
			if (appListener.getPlatformId() == baseProvider.getPlatformId()) {
				return false;
			}
		}

		return baseProvider.isAvailable(AdSdkHost.getHost().getContext());
	}

	public void loadListenerPlugins() {
		synchronized (this) {
			// Runs once per instance. The class-name list must already be filled, otherwise no
			// listeners are created.
			if (!pluginsLoaded) {
				pluginsLoaded = true;
				for (String className : listenerClassNames) {
					ClassLoader classLoader = getClass().getClassLoader();
					try {
						Class<PluginBase> baseClass = PluginBase.class;
						Class loadedClass = classLoader.loadClass(className);
						// Classes that are not PluginBase subclasses are skipped without notice,
						// and instantiation needs a public no-argument constructor.
						if (baseClass.isAssignableFrom(loadedClass)) {
							PluginBase appListener = (PluginBase) loadedClass.newInstance();
							appListeners.add(appListener);
						}
					} catch (Exception e) {
						// Skip classes that cannot be loaded.
					}
				}
			}
		}
	}

	public void finishOrder(final TrackParams trackParams) {
		AppLog.debugMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 112),
				Base64DecryptUtils.decrypt(new byte[]{}, 25));

		// Tracking runs before the handlers are notified. payByOrder records only event type 0.
		payByOrder(trackParams);

		// Version 1 notifies the handler and, when a pay state is set, the order failed and its
		// limit is 1, retries through payResultListener. Version 2 only notifies the handler, and
		// any other version notifies nothing.
		if (trackParams.getVersion() == 1) {
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (SdkController.this.orderHandler != null) {
						SdkController.this.orderHandler.onPayResult(trackParams);
					}

					if (SdkController.this.hasPayState() && trackParams.getEventType() != 0
							&& trackParams.getLimit() == 1) {
						SdkController.this.payResultListener.onOrder(trackParams);
					}
				}
			});
		} else if (trackParams.getVersion() == 2) {
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (SdkController.this.orderHandler != null) {
						SdkController.this.orderHandler.onPayResult(trackParams);
					}
				}
			});
		}

		// Every finished order counts against the limiter, whatever its outcome.
		if (sdkBridge != null) {
			sdkBridge.recordSpent(trackParams);
		}
	}

	public void notifyProvider(BaseAdProvider baseProvider) {
		if (orderHandler != null) {
			orderHandler.onProviderChanged(baseProvider);
		}
	}

	public void dismissProgressDialog() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog dialog = SdkController.this.progressDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				// The field is cleared even when no dialog exists, so a later show starts fresh.
				SdkController.this.progressDialog = null;
			}
		});
	}

	public void downloadFile(String dir, String fileUrl) {
		try {
			System.currentTimeMillis();
			URLConnection connection = new URL(fileUrl).openConnection();
			connection.connect();
			connection.setConnectTimeout(15000);
			// The default name is the last segment after the separator. The header value below,
			// when present and matched by the pattern, replaces it with capture group 1.
			String fileName = fileUrl.substring(fileUrl.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 240)) + 1);
			String headerValue = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 216));
			if (headerValue != null) {
				Matcher matcher = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 127))
						.matcher(headerValue);
				if (matcher.find()) {
					fileName = matcher.group(1);
				}
			}
			InputStream inputStream = connection.getInputStream();
			if (connection.getContentLength() <= 0 && inputStream == null) {
				throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 239));
			}
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File target = new File(dir + HexDecryptUtils.decrypt(new byte[]{}, 24) + fileName);
			// Rejects names that resolve outside the target directory, such as one that starts
			// with "..".
			if (!isInsideDir(file, target)) {
				inputStream.close();
				return;
			}
			FileOutputStream outputStream = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);
				// End of stream returns normally. Any exception in the whole method is dropped, so
				// the caller cannot tell whether the download succeeded.
				if (read == -1) {
					inputStream.close();
					return;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (Exception e) {
			// Download failures are ignored.
		}
	}

	/**
	 * Compares canonical paths so ".." segments and links are resolved first. The trailing
	 * separator keeps a directory ending in "files2" from counting as inside one ending in
	 * "files".
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	public Context getContext() {
		return AdSdkHost.getHost().getContext();
	}

	public void showProgressDialog() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is shown while the host has no Activity, and the field keeps its
				// previous value.
				if (AdSdkHost.getHost().getActivity() != null) {
					Activity activity = AdSdkHost.getHost().getActivity();
					String title;
					String message;
					// The title and message pair depends on whether that value equals the
					// decrypted text.
					if (!az.ZePxYPNUq().equals(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
						title = Base64DecryptUtils.decrypt(new byte[]{}, 242);
						message = Base64DecryptUtils.decrypt(new byte[]{}, 77);
					} else {
						title = Base64DecryptUtils.decrypt(new byte[]{}, 180);
						message = HexDecryptUtils.decrypt(new byte[]{}, 222);
					}
					// Stored so that dismissProgressDialog can close it later.
					SdkController.this.progressDialog = ProgressDialog.show(activity, title, message);
				}
			}
		});
	}

	public void setOrderHandler(OrderHandler orderHandler) {
		this.orderHandler = orderHandler;

		// Replays onProviderChanged for each active provider, so a handler set late still learns
		// the current providers.
		if (orderHandler != null) {
			for (BaseAdProvider baseProvider : plugins) {
				if (baseProvider != null && baseProvider.isReleased()) {
					this.orderHandler.onProviderChanged(baseProvider);
				}
			}
		}
	}

	public void payByOrder(TrackParams trackParams) {
		String message = Base64DecryptUtils.decrypt(new byte[]{}, 210) + trackParams.getEventType();
		AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 230), message);

		// Only event type 0 is sent to tracking. The amount is divided by 100, so a page count of
		// 600 is reported as 6.0. Any Throwable from tracking is caught so order flow continues.
		if (trackParams.getEventType() == 0) {
			try {
				TrackingSdk.getInstance().pay((float) trackParams.getPageCount() / 100.0f, trackParams.getTotal(),
						trackParams.getOffset());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first provider with the id, or null when none matches.
	 */
	public BaseAdProvider findPlugin(int id) {
		for (BaseAdProvider baseProvider : plugins) {
			if (baseProvider.getPlatformId() == id) {
				return baseProvider;
			}
		}

		return null;
	}

	public void handleRemoteOrder(Request request, Details details) {
		if (request != null && details != null) {
			RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
			String code = details.getCode();
			// A code found in the preference list is removed and not paid, so it is consumed once.
			// Null arguments are ignored.
			if (remoteConfigManager.isInPreferenceList(
					HexDecryptUtils.decrypt(new byte[]{}, 174), code)) {
				RemoteConfigManager.getInstance().removeFromPreference(
						HexDecryptUtils.decrypt(new byte[]{}, 174),
						details.getCode());
				return;
			} else {
				// Only an enabled request is turned into an order.
				if (request.isEnabled()) {
					TrackParams trackParams = TrackUtils.toParams(details);
					SdkController.getSdkInstance().requestPay(trackParams);
					AppLog.debug(logTag,
							Base64DecryptUtils.decrypt(new byte[]{}, 155));
				}

				return;
			}
		} else {
			return;
		}
	}

	public void showExitDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(AdSdkHost.getHost().getContext())
				.inflate(R.layout.fjr, null);
		ImageView iconView = (ImageView) layout.findViewById(R.id.ztu);
		TextView titleView = (TextView) layout.findViewById(R.id.tv_tittle);
		TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
		TextView leftButton = (TextView) layout.findViewById(R.id.tv_left_btn);
		TextView rightButton = (TextView) layout.findViewById(R.id.tv_right_btn);
		final Dialog dialog = new Dialog(AdSdkHost.getHost().getContext());
		// Value 1 is Window.FEATURE_NO_TITLE, and 4098 combines SYSTEM_UI_FLAG_HIDE_NAVIGATION (2)
		// with SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096).
		dialog.requestWindowFeature(1);
		dialog.setCancelable(false);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.systemUiVisibility = 4098;
		dialog.getWindow().setAttributes(attributes);
		// For example, 300dp at density 3 is 900px. On a 720px-wide screen the width becomes 720 *
		// 9 / 10 = 648.
		int width = DeviceInfo.dpToPx(AdSdkHost.getHost().getContext(), 300.0F);
		if (dialog.getWindow() != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			// Narrow screens get 90% of their width.
			if (width > widthPixels) {
				width = widthPixels * 9 / 10;
			}
		}
		// Height -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
		params.gravity = 17;
		dialog.setContentView(layout, params);
		iconView.setImageDrawable(getApplication().getPackageManager()
				.getApplicationIcon(getApplication().getApplicationInfo()));
		titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 144));
		descView.setText(HexDecryptUtils.decrypt(new byte[]{}, 41));
		leftButton.setText(HexDecryptUtils.decrypt(new byte[]{}, 184));
		rightButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 68));
		// Default texts are replaced when the device language is Chinese.
		if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
			titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 233));
			descView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 23));
			leftButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 248));
			rightButton.setText(HexDecryptUtils.decrypt(new byte[]{}, 82));
		}
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Runnable runnable;
				// The left button prefers leftButtonCallback, then leftButtonFallback, and does
				// nothing when neither is set.
				if (SdkController.this.leftButtonCallback != null) {
					runnable = SdkController.this.leftButtonCallback;
				} else {
					if (SdkController.this.leftButtonFallback == null) {
						return;
					}
					runnable = SdkController.this.leftButtonFallback;
				}
				runnable.run();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// The logout button is shown only when that value contains the decrypted text, and it
		// delegates to the host's logout.
		if (az.YJZGhE().contains(HexDecryptUtils.decrypt(new byte[]{}, 43))) {
			TextView logoutButton = (TextView) layout.findViewById(R.id.tv_logout);
			logoutButton.setVisibility(0);
			logoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AdSdkHost.getHost().logout();
				}
			});
		}
		dialog.show();
	}

	public void init(Context context) {
		synchronized (this) {
			// Runs once per instance. pluginClassNames must already be filled through
			// loadAppConfig, otherwise no providers are created.
			if (!initialized) {
				initialized = true;
				UsageLimiter limiter = this.sdkBridge;
				byte[] bs = new byte[17];
				int lazyPluginFound = 0;
				bs[0] = -83;
				bs[1] = -60;
				bs[2] = -93;
				bs[3] = -62;
				bs[4] = -81;
				bs[5] = -54;
				bs[6] = -107;
				bs[7] = -27;
				bs[8] = -124;
				bs[9] = -3;
				bs[10] = -94;
				bs[11] = -48;
				bs[12] = -75;
				bs[13] = -42;
				bs[14] = -71;
				bs[15] = -53;
				bs[16] = -81;
				// Opens the limiter's preferences under a name derived from the byte array.
				limiter.initPrefs(HexDecryptUtils.decrypt(bs, 219));
				for (String className : pluginClassNames) {
					ClassLoader classLoader = getClass().getClassLoader();
					try {
						Class<BaseAdProvider> baseClass = BaseAdProvider.class;
						Class loadedClass = classLoader.loadClass(className);
						if (baseClass.isAssignableFrom(loadedClass)) {
							BaseAdProvider baseProvider = (BaseAdProvider) loadedClass.newInstance();
							plugins.add(baseProvider);
						}
					} catch (Exception e) {
						// Skip classes that cannot be loaded.
					}
				}
				// Providers with init mode 1 are not activated here.
				for (BaseAdProvider baseProvider : plugins) {
					if (baseProvider.getInitMode() != 1) {
						routePlugin(baseProvider);
						continue;
					}
					if (lazyPluginFound == 0) {
						lazyPluginFound = 1;
					}
				}
				// Remote config starts only after the providers have been routed.
				RemoteConfigManager.getInstance().initialize(context);
				ContextInitializer.initialize(getContext());
				// The module listener, if set, learns whether any provider has a restricted
				// platform id.
				if (AdModuleHolder.listener != null) {
					boolean restricted = hasRestrictedPlugin(plugins);
					AdModuleHolder.listener.onPluginsChecked(restricted);
				}
			}
		}
	}

	public boolean isCertificationed() {
		// True whenever no certification callback is registered.
		return certificationCallback == null;
	}

	public boolean isExitGame() {
		// True when that value contains the decrypted text or when an exit callback or fallback is
		// set.
		if (az.YJZGhE().contains(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
			return true;
		}
		Runnable callback = exitGameCallback;
		return callback != null || exitGameFallback != null || callback != null;
	}

	public boolean isMoreGame() {
		return moreGameCallback != null;
	}

	public boolean openAppraise() {
		return openMarket(az.yreI());
	}

	public void openCertification(CertificationListener listener) {
		// The listener argument is passed on, but certification itself only runs
		// certificationCallback, if one is set, on the main thread.
		setCCertificationListener(listener);
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (SdkController.this.certificationCallback != null) {
					SdkController.this.certificationCallback.run();
				}
			}
		});
	}

	public void openExitGame() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Runnable runnable;
				// Priority is exitGameCallback, then exitGameFallback, and otherwise the built-in
				// exit dialog.
				if (SdkController.this.exitGameCallback == null) {
					if (SdkController.this.exitGameFallback == null) {
						SdkController.this.showExitDialog();
						return;
					}
					runnable = SdkController.this.exitGameFallback;
				} else {
					runnable = SdkController.this.exitGameCallback;
				}
				runnable.run();
			}
		});
	}

	public boolean openMarket(String packageName) {
		return az.FkVcL(AdSdkHost.getHost().getActivity(), packageName);
	}

	public void openMoreGame() {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (SdkController.this.moreGameCallback != null) {
					SdkController.this.moreGameCallback.run();
				}
			}
		});
	}

	public void setCCertificationListener(CertificationListener listener) {}

	/**
	 * Runs the task held in pendingPrivilegeTask, if any, not the newly set one.
	 */
	public void setvivoPrivilegeGame(Runnable runnable) {
		vivoPrivilegeTask = runnable;
		if (pendingPrivilegeTask != null) {
			pendingPrivilegeTask.run();
		}
	}

	public void requestPay(final TrackParams trackParams) {
		AppLog.debugMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 8),
				Base64DecryptUtils.decrypt(new byte[]{}, 2));

		// Tracking is delayed by 4000 ms and runs independently of the delivery below, so it fires
		// even when the order is only queued.
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				SdkController.this.payByOrder(trackParams);
			}
		}, 4000L);

		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Without a callback the order is queued for setOrderListener. It is reported
				// either way.
				if (SdkController.this.orderListener != null) {
					SdkController.this.orderListener.onOrderResult(trackParams);
				} else {
					SdkController.this.pendingOrders.add(trackParams);
				}

				PayReporter.reportOrder(TrackParams.toMap(trackParams));
			}
		});
	}

}
