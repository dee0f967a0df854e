/*
 * Singleton that connects the native ad bridge to Android lifecycle events and fans ad callbacks
 * out to slots and listeners. applicationOnCreate loads a keyword blocklist from an asset, then
 * counts started activities whose class names pass isAllowed. When that count drops to zero, no
 * counted ad is showing and backgrounded is false, foregroundPending is set. A later checkSession
 * (also reached through refresh) may then show an ad once 15 seconds have passed since
 * lastBackgroundTime. Every show request funnels into showAdInternal, which asks NativeBridge for
 * ad params, parses them through AdManager2 and opens the first item. Shown, tracked, status and
 * closed callbacks are relayed to NativeBridge, NativeAdManager, the matching NativeAdSlot and the
 * registered listeners.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.layout.builder.AdConfig2;
import app.ad.loader.AdImageLoader;
import ad.sdk.core.app.hook.AdShownHook;
import app.startup2.AdSdkHost;
import app.share.settings.ShareSettings;
import app.messaging.base.Singleton;
import ad.sdk.core.common.report.AdModuleHolder;
import app.lifecycle.CurrentActivity;
import app.util.AppLog;
import app.util.AssetUtils;
import app.util.HandlerUtils;
import app.util.StringCodec;
import ad.sdk.core.common.view.ViewUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bridge.NativeBridge;
import com.jh.kxts.mi.R;
import com.reyun.tracking.utils.az;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager extends Singleton {
    /**
     * View inflated by onAdClosed over the current activity; handleAction detaches it for two
     * fixed actions.
     */
    public View adView;
    public boolean backgrounded;
    /**
     * Slots matched against ad callbacks. Most lookups stop at the first slot holding the same ad
     * by isSameAd, while notifySlotLoaded and the KIND_LOAD branch match by slot index instead.
     * Only notifySlotLoaded holds this list's lock while iterating.
     */
    public final ArrayList<NativeAdSlot> slots = new ArrayList<>();
    /**
     * Keywords from the asset config. Stays null until loadConfig finds its key, and while null
     * isAllowed lets every name through.
     */
    public JSONArray blockedKeywords = null;
    public List<Listener> listeners = new ArrayList<>();
    public List<AdStateListener> stateListeners = new ArrayList<>();
    /**
     * Started activities whose class name passed isAllowed. Raised in onActivityStarted, and
     * lowered in onActivityStopped only while above zero.
     */
    public int activityCount = 0;
    /**
     * Once true it stays true, since nothing in this class resets it; after the first timeout,
     * every later pending foreground may show an ad.
     */
    public boolean sessionTimedOut = false;
    /**
     * Set by init and otherwise only refilled when it is zero; checkSession measures its 15-second
     * threshold from this value.
     */
    public long lastBackgroundTime = 0;
    /**
     * Set when the last counted activity stops and cleared by checkSession when consumed. It is
     * also cleared early when a blocked activity is created or when a destroy happens at zero
     * count.
     */
    public boolean foregroundPending = false;
    /**
     * Counted ads on screen: raised by onAdClosed for counted ads and lowered by dispatchAdEvent
     * on KIND_CLOSE. While above zero, stopping the last activity does not set foregroundPending.
     */
    public int showingCount = 0;

    /**
     * Returns false without asking the bridge when az.ZukxlFoyfHKXG() returns 0; otherwise the
     * native bridge decides for the key.
     */
    public boolean isAvailable(String key) {
        if (az.ZukxlFoyfHKXG() == 0) {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 33));
            return false;
        }
        return NativeBridge.isAdAvailable(key);
    }

    public void init() {
        // Starts the clock before native init, so checkSession does not see zero after init.
        this.lastBackgroundTime = System.currentTimeMillis();
        NativeBridge.initNative();
    }

    /**
     * Reads an asset whose path joins two settings values around a fixed separator, decodes it to
     * JSON text and keeps its keyword array. An empty asset leaves blockedKeywords as it was.
     * Malformed JSON is only printed, so a bad file also keeps the earlier list.
     */
    public final void loadConfig(Context context) {
        String pathPrefix = ShareSettings.shared().getText(Base64DecryptUtils.decrypt(new byte[]{}, 154)) + HexDecryptUtils.decrypt(new byte[]{}, 171);
        String assetText = AssetUtils.readAsset(pathPrefix + ShareSettings.shared().getText(Base64DecryptUtils.decrypt(new byte[]{}, 212)), context);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 156) + assetText);
        try {
            if (TextUtils.isEmpty(assetText)) {
                return;
            }
            String json = StringCodec.decodeToText(assetText);
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 198) + json);
            JSONObject config = new JSONObject(json);
            if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
                this.blockedKeywords = config.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 246));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static AdManager getInstance() {
        return (AdManager) Singleton.getInstance(AdManager.class);
    }

    /**
     * Case-insensitive match in both directions: a name is blocked when it contains a keyword or a
     * keyword contains it. For example, keyword "splash" and name "ui.SplashActivity" (lowercased
     * to "ui.splashactivity") give false. Empty names and a null list are always allowed, and
     * empty or unreadable keywords are skipped.
     */
    public final boolean isAllowed(String name) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 0) + name);
        if (!TextUtils.isEmpty(name) && this.blockedKeywords != null) {
            for (int i = 0; i < this.blockedKeywords.length(); i++) {
                try {
                    String lowerName = name.toLowerCase();
                    String keyword = this.blockedKeywords.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(keyword) && (lowerName.contains(keyword) || keyword.contains(lowerName))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The activity and application hooks forward to AdManager2's instance; only
     * applicationOnCreate adds work of its own.
     */
    public void activityOnCreate(Activity activity) {
        AdManager2.getInstance3().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager2.getInstance3().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager2.getInstance3().activityOnResume(activity);
    }

    public void activityOnDestroy(Activity activity) {
        AdManager2.getInstance3().activityOnDestroy(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance3().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        AdManager2.getInstance3().applicationOnCreate(application);
        // Loaded after AdManager2's setup and before the callbacks are registered, so isAllowed
        // already has the blocklist at the first lifecycle event.
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Creating a blocked activity while a foreground is pending cancels it, so a
                // return that lands on such a screen shows no ad.
                if (!AdManager.checkAllowed(AdManager.this, activity.getLocalClassName()) && AdManager.isForegroundPending(AdManager.this)) {
                    AdManager.setForegroundPending(AdManager.this, false);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // With no counted activities left, a destroy clears the flag so that finishing the
                // last screen is not later treated as a return.
                if (AdManager.getActivityCount(AdManager.this) == 0) {
                    AdManager.setForegroundPending(AdManager.this, false);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only allowed activities are counted, so blocked screens never keep the count
                // above zero.
                if (AdManager.checkAllowed(AdManager.this, activity.getLocalClassName())) {
                    AdManager.incrementActivityCount(AdManager.this);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The zero guard keeps the count from going negative when a stop arrives without a
                // counted start.
                if (AdManager.getActivityCount(AdManager.this) > 0 && AdManager.checkAllowed(AdManager.this, activity.getLocalClassName())) {
                    AdManager.decrementActivityCount(AdManager.this);
                    // Pending is marked only when the last counted activity stopped, no counted ad
                    // is on screen and backgrounded is false; checkSession consumes it later.
                    if (AdManager.getActivityCount(AdManager.this) == 0 && AdManager.getShowingCount(AdManager.this) == 0 && !AdManager.isBackgrounded(AdManager.this)) {
                        AdManager.setForegroundPending(AdManager.this, true);
                    }
                }
            }
        });
    }

    /**
     * Consumes foregroundPending once per call. With lastBackgroundTime at 100000 ms, a check at
     * 114999 does not time out but one at 115000 does; a clock set back before lastBackgroundTime
     * also counts as timed out. After a timeout, an ad shows only if the fixed key is available
     * and NativeBridge.canShowAd() agrees, followed by resumeNative.
     */
    public void checkSession() {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 85) + this.foregroundPending);
        if (this.foregroundPending) {
            this.foregroundPending = false;
            if (!this.sessionTimedOut) {
                // A check before init starts the clock now, so this same check cannot time out.
                if (this.lastBackgroundTime == 0) {
                    this.lastBackgroundTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - this.lastBackgroundTime >= 15000 || this.lastBackgroundTime > System.currentTimeMillis()) {
                    this.sessionTimedOut = true;
                }
            }
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 160) + this.sessionTimedOut);
            if (this.sessionTimedOut && isAvailable(HexDecryptUtils.decrypt(new byte[]{}, 0)) && NativeBridge.canShowAd()) {
                showAd(HexDecryptUtils.decrypt(new byte[]{}, 98));
                resumeNative();
            }
        }
    }

    /**
     * Removes adView for either of two fixed action strings; any other action is ignored.
     */
    public void handleAction(String action) {
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) {
            ViewUtils.detachView(this.adView);
        }
    }

    /**
     * Event codes: 0 close, 1 show, 2 click, 3 reward with the given amount. Any other code is
     * ignored, and reward is read only for code 3.
     */
    public void notifyStateListeners(int event, int reward) {
        if (this.stateListeners != null) {
            for (AdStateListener adStateListener : this.stateListeners) {
                switch (event) {
                    case 0:
                        adStateListener.onClose();
                        break;
                    case 1:
                        adStateListener.onAdShow();
                        break;
                    case 2:
                        adStateListener.onClick();
                        break;
                    case 3:
                        adStateListener.onReward(reward);
                        break;
                }
            }
        }
    }

    /**
     * Runs as an ad starts showing. It informs the bridge, every listener, the first matching slot
     * and NativeAdManager, then processAdInfo may chain a follow-up ad. A null adInfo does
     * nothing.
     */
    public void onAdShowing(AdInfo adInfo) {
        if (adInfo != null) {
            NativeBridge.onAdLoaded(adInfo.getId());
            if (this.listeners.size() > 0) {
                for (Listener listener : this.listeners) {
                    listener.onAdStart(adInfo);
                }
            }
            // Only the first slot holding the same ad is notified; the break skips any later
            // duplicates.
            Iterator<NativeAdSlot> it = this.slots.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NativeAdSlot next = it.next();
                if (next != null && adInfo.isSameAd(next.getAd())) {
                    next.notifyShow();
                    break;
                }
            }
            NativeAdManager.obtain().dispatchShow(adInfo);
            processAdInfo(adInfo);
        }
    }

    public void reportAdShown(AdInfo adInfo) {
        // The event goes to the bridge as an enum ordinal, so reordering AdEventType changes the
        // number sent.
        NativeBridge.reportAdEvent(adInfo.getId(), AdEventType.SHOWN.ordinal());
        NativeAdManager.obtain().dispatchLoaded(adInfo);
        Iterator<NativeAdSlot> it = this.slots.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NativeAdSlot next = it.next();
            if (next != null && adInfo.isSameAd(next.getAd())) {
                next.notifyShow();
                break;
            }
        }
        for (Listener listener : this.listeners) {
            listener.onAdEvent(adInfo, AdEventType.SHOWN, null);
        }
        String adType = adInfo.getAdType();
        // AdShownHook fires only for two fixed ad types; adInfo and its type must be non-null
        // here.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 167)) || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
            AdShownHook.trigger();
        }
    }

    /**
     * Same relay as reportAdShown, but for a tracking event: the TRACKED ordinal goes to the
     * bridge, and the event goes to NativeAdManager, the first matching slot and each listener.
     */
    public void onAdEvent(AdInfo adInfo, TrackingEvent trackingEvent) {
        NativeBridge.reportAdEvent(adInfo.getId(), AdEventType.TRACKED.ordinal());
        NativeAdManager.obtain().dispatchHandlerEvent(adInfo, trackingEvent);
        Iterator<NativeAdSlot> it = this.slots.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NativeAdSlot next = it.next();
            if (next != null && adInfo.isSameAd(next.getAd())) {
                next.notifyAdEvent(trackingEvent);
                break;
            }
        }
        for (Listener listener : this.listeners) {
            listener.onAdEvent(adInfo, AdEventType.TRACKED, trackingEvent);
        }
    }

    public void registerStateListener(AdStateListener adStateListener) {
        addStateListener(adStateListener);
    }

    public void resumeNative() {
        NativeBridge.resume();
    }

    public void removeSlot(NativeAdSlot nativeAdSlot) {
        this.slots.remove(nativeAdSlot);
    }

    /**
     * After 10 ms on HandlerUtils' handler, loads adInfo into every slot with the given index (not
     * only the first), then closes the listener for adKey. The slots lock is held only for the
     * loop.
     */
    public void notifySlotLoaded(int slotIndex, final String adKey, final AdInfo adInfo) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AdManager.this.slots) {
                    Iterator it = AdManager.this.slots.iterator();
                    while (it.hasNext()) {
                        NativeAdSlot nativeAdSlot = (NativeAdSlot) it.next();
                        if (nativeAdSlot != null && nativeAdSlot.getSlotIndex() == slotIndex) {
                            nativeAdSlot.loadAd(adInfo);
                        }
                    }
                }
                NativeAdManager.obtain().notifyListenerClosed(adKey);
            }
        }, 10L);
    }

    /**
     * Sends the result to the first matching slot before NativeAdManager's listeners get it.
     */
    public void dispatchEvent(AdInfo adInfo, TrackingEvent trackingEvent) {
        Iterator<NativeAdSlot> it = this.slots.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NativeAdSlot next = it.next();
            if (next != null && adInfo.isSameAd(next.getAd())) {
                next.notifyAdResult(trackingEvent);
                break;
            }
        }
        NativeAdManager.obtain().dispatchListenerEvent(adInfo, trackingEvent);
    }

    public final void addStateListener(AdStateListener adStateListener) {
        this.stateListeners.add(adStateListener);
    }

    /**
     * Chains a follow-up ad for one fixed placement, unless the ad has one fixed type. The payload
     * becomes the key, with a fixed suffix appended when the payload is non-empty and lacks a
     * fixed marker. If that key is available, the raw payload (not the suffixed key) is marked
     * shown at once and showAd runs 1.5 s later; otherwise only a log line results.
     */
    public final void processAdInfo(final AdInfo adInfo) {
        if (TextUtils.equals(adInfo.getPlacement(), Base64DecryptUtils.decrypt(new byte[]{}, 12)) && !TextUtils.equals(adInfo.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 185))) {
            String payload = adInfo.getPayload();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 221) + adInfo.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 30) + payload);
            // A null payload throws here, so the placement match implies a non-null payload.
            StringBuilder sb = new StringBuilder(payload);
            if (!TextUtils.isEmpty(payload) && !payload.contains(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            }
            final String adKey = sb.toString();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 161) + adInfo.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 28) + adKey);
            if (isAvailable(adKey)) {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 208) + adInfo.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 230) + payload + HexDecryptUtils.decrypt(new byte[]{}, 31));
                markShown(payload);
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 248) + adInfo.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 205) + adKey + Base64DecryptUtils.decrypt(new byte[]{}, 4));
                        AdManager.this.showAd(adKey);
                    }
                }, 1500L);
                return;
            }
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 103) + adInfo.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 3) + adKey + Base64DecryptUtils.decrypt(new byte[]{}, 128));
            return;
        }
    }

    /**
     * Main show path, returning whether the request was taken. A zero az check refuses it, and
     * keys containing a fixed marker are only recorded as skipped but report success. Otherwise
     * the reporter, when set, decides the flag that makes buildAdId's last argument 10 instead of
     * 0. Only the first parsed item is used, and it keeps the raw params in its extras.
     */
    public boolean showAdInternal(String key, int x, int y, int width, int height) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 37) + key);
        if (az.ZukxlFoyfHKXG() == 0) {
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 30));
            return false;
        } else if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 224))) {
            NativeBridge.markSkipped();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 20));
            return true;
        } else {
            boolean flag = false;
            if (AdModuleHolder.reporter != null) {
                boolean isValidKey = AdModuleHolder.reporter.isValidKey(key);
                flag = AdModuleHolder.reporter.resolveFlag(isValidKey, key, NativeBridge.computeKey(key));
            }
            String params = NativeBridge.buildAdId(key, x, y, width, height, flag ? 10 : 0);
            if (params != null && params.length() > 0) {
                List<AdInfo> items = AdManager2.getInstance3().parseAdItems(params);
                AdInfo adInfo = null;
                if (items != null && items.size() >= 1 && items.get(0) != null) {
                    adInfo = items.get(0);
                    adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 216), params);
                }
                if (adInfo != null) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 73) + adInfo.getId());
                    String adType = adInfo.getAdType();
                    // For two fixed ad types or one fixed key, the key is marked shown and the
                    // geometry is stored as extras.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 0).equals(adType) || Base64DecryptUtils.decrypt(new byte[]{}, 194).equals(adInfo.getAdType()) || key.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                        markShown(key);
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 164));
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 246), "" + x);
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 208), "" + y);
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 178), "" + width);
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 79), "" + height);
                    }
                    adInfo.recordShow();
                    // For one fixed placement the geometry is stored again under other extra
                    // names; String.valueOf gives the same text as the concatenation above.
                    if (adInfo.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 214), String.valueOf(x));
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 163), String.valueOf(y));
                        adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 31), String.valueOf(width));
                        adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 41), String.valueOf(height));
                    }
                    // AdManager2 opens the item with a view callback that it builds for that same
                    // item.
                    AdManager2.getInstance3().openAdItem(adInfo, AdManager2.getInstance3().buildViewCallback(adInfo));
                    return true;
                }
            }
            // Empty params, no parsed item and a null first item all end here with false.
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 222) + key + Base64DecryptUtils.decrypt(new byte[]{}, 252));
            return false;
        }
    }

    /**
     * y is fixed at 0; showAdAt and openAd are aliases of this method.
     */
    public boolean requestAd(String key, int x, int width, int height) {
        return showAdInternal(key, x, 0, width, height);
    }

    public void markShown(String key) {
        NativeBridge.markShown(key);
    }

    /**
     * Every listener hears the kind first, and after that only KIND_CLOSE and KIND_LOAD have
     * effects. Close lowers showingCount for counted ads (never below zero), finishes the ad and
     * closes the first slot holding it. Load dispatches to NativeAdManager and to the first slot
     * with the same index.
     */
    public void dispatchAdEvent(AdInfo adInfo) {
        if (this.listeners.size() > 0) {
            for (Listener listener : this.listeners) {
                listener.onAdStatusChanged(adInfo, adInfo.getKind());
            }
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 27) + adInfo.getKind());
        if (adInfo.getKind() == AdInfo.KIND_CLOSE) {
            if (adInfo.isCounted() && this.showingCount > 0) {
                this.showingCount--;
            }
            NativeAdManager.obtain().finishAd(adInfo);
            Iterator<NativeAdSlot> it = this.slots.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                NativeAdSlot next = it.next();
                if (next != null && adInfo.isSameAd(next.getAd())) {
                    next.notifyClose();
                    return;
                }
            }
        } else if (adInfo.getKind() == AdInfo.KIND_LOAD) {
            NativeAdManager.obtain().dispatchLoad(adInfo);
            Iterator<NativeAdSlot> it = this.slots.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                NativeAdSlot next = it.next();
                if (next != null && adInfo.getSlotIndex() == next.getSlotIndex()) {
                    next.onAdLoaded(adInfo);
                    return;
                }
            }
        }
    }

    /**
     * Closes the ad in NativeAdManager, then notifies the first matching slot through notifyShow
     * and raises showingCount for counted ads. When a fixed extra is non-empty and the type is one
     * of two fixed types, it adds a full-screen tip layout over the found activity, with text from
     * another extra.
     */
    public void onAdClosed(AdInfo adInfo) {
        NativeAdManager.obtain().closeAd(adInfo);
        Iterator<NativeAdSlot> it = this.slots.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NativeAdSlot next = it.next();
            if (next != null && adInfo.isSameAd(next.getAd())) {
                next.notifyShow();
                break;
            }
        }
        if (adInfo != null && adInfo.isCounted()) {
            this.showingCount++;
        }
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 32)))) {
            String adType = adInfo.getAdType();
            if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                    return;
                }
            }
            // The reflection lookup runs first, then the host's current activity; with neither, no
            // view is added.
            Activity currentActivity = findCurrentActivity();
            if (currentActivity == null) {
                currentActivity = AdSdkHost.getHost().getCurrentActivity();
            }
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 12) + currentActivity);
            if (currentActivity == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // adView is replaced on each call, so handleAction can detach only the latest tip.
            this.adView = currentActivity.getLayoutInflater().inflate(R.layout.o2h, null);
            TextView textView = this.adView.findViewById(R.id.tv_tip);
            currentActivity.addContentView(this.adView, layoutParams);
            textView.setText(adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 212)));
        }
    }

    public void notifyStateChanged(AdInfo adInfo) {
        for (Listener listener : this.listeners) {
            // Every listener gets AdInfo.STATE_CHANGED as the kind.
            listener.onAdStatusChanged(adInfo, AdInfo.STATE_CHANGED);
        }
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void notifyListenersLoad(AdInfo adInfo) {
        if (this.listeners.size() > 0) {
            for (Listener listener : this.listeners) {
                listener.onAdReady(adInfo);
                if (adInfo != null) {
                    // Image loading runs once per listener: two listeners load the image twice,
                    // and with none it never loads.
                    AdImageLoader.loadImageAd(adInfo);
                }
            }
        }
    }

    public void registerListener(Listener listener) {
        addListener(listener);
    }

    public void handleAdInfo(AdInfo adInfo) {
        AdManager2.getInstance3().handleAdData(adInfo);
    }

    /**
     * Stores the action in the ad's extras, then has AdManager2 load the ad with a host that sends
     * view placement and activity lookup back to AdManager2. A null config or null ad only logs.
     */
    public void bindAdView(AdConfig2 adConfig2, final String action) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 244));
        if (adConfig2 == null || adConfig2.getAd() == null) {
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 146));
            return;
        }
        AdInfo ad = adConfig2.getAd();
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 253) + ad);
        ad.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 30), action);
        AdManager2.getInstance3().tryLoadAd(adConfig2, new AdHost() {
            @Override
            public void addADView(View view, String containerId) {
                AdManager2.getInstance3().addAdView(view, containerId);
            }

            @Override
            public Activity getActivity() {
                return AdManager2.getInstance3().getCurrentActivity();
            }
        });
    }

    // Looks up an activity through reflection; returns null when the lookup fails.
    public Activity findCurrentActivity() {
        try {
            Class<?> hostClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            Object host = hostClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 181)).invoke(null);
            Field recordsField = hostClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 249));
            recordsField.setAccessible(true);
            // Returns the activity of the first record, in the map's iteration order, whose
            // boolean field is false; missing classes, methods or fields end in null.
            for (Object record : ((Map) recordsField.get(host)).values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 238));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean showAd(String key) {
        return showAdInternal(key, 0, 0, 0, 0);
    }

    /**
     * Returns true whether or not bindAdView found an ad.
     */
    public boolean showAd(AdConfig2 adConfig2, String action) {
        bindAdView(adConfig2, action);
        return true;
    }

    public boolean showAdWithLimit(String key, int x, int y, int width, int height) {
        return showAdInternal(key, x, y, width, height);
    }

    public boolean showAdAt(String key, int x, int width, int height) {
        return requestAd(key, x, width, height);
    }

    public boolean openAd(String key, int x, int width, int height) {
        return requestAd(key, x, width, height);
    }

    public boolean checkReady(String key) {
        return isAvailable(key);
    }

    public void closeAd(String key) {
        // Builds params with zero geometry and flag, then hands every non-null parsed item to
        // AdManager2.handleAdData.
        List<AdInfo> items = AdManager2.getInstance3().parseAdItems(NativeBridge.buildAdId(key, 0, 0, 0, 0, 0));
        if (items != null) {
            for (AdInfo item : items) {
                if (item != null) {
                    AdManager2.getInstance3().handleAdData(item);
                }
            }
        }
    }

    public boolean closeMsgAd(AdInfo adInfo) {
        return NativeDispatchProxy.getInstance().closeEmbeddedAd(adInfo);
    }

    public void refresh() {
        checkSession();
    }

    public boolean showInterstitial() {
        // Uses the same fixed key that checkSession shows after a timeout.
        return showAd(HexDecryptUtils.decrypt(new byte[]{}, 98));
    }

    public void enqueue(AdInfo adInfo) {
        // Goes through the 10 ms delayed, index-matched delivery of notifySlotLoaded.
        notifySlotLoaded(adInfo.getSlotIndex(), adInfo.getAdKey(), adInfo);
    }

    public Activity getFallbackActivity() {
        Activity activity = findCurrentActivity();
        // Reflection lookup first, with CurrentActivity's tracked activity as the fallback.
        return activity != null ? activity : CurrentActivity.getInstance().get();
    }

    public void releaseAd(String key) {
        NativeAdManager.obtain().notifyListenerClosed(key);
    }

    public void remove(String key) {
        releaseAd(key);
    }

    public void removeContainer(String name) {
        // Empties the named container in each activity's map held by AdManager2; the containers
        // themselves stay registered.
        for (java.util.HashMap<String, android.widget.FrameLayout> containers : AdManager2.getInstance3().containersByActivity.values()) {
            if (containers.get(name) != null) {
                containers.get(name).removeAllViews();
            }
        }
    }

    public void addEventListener(AdEventListener listener) {
        addListener(listener);
    }

    public void addStatusListener(AdStatusListener listener) {
        addStateListener(listener);
    }

    /** The game's listener names for Listener. */
    public interface AdEventListener extends Listener {
        void onAdLoaded(AdInfo adInfo);

        void onAdShown(AdInfo adInfo);

        void onAdFailed(AdInfo adInfo, int code);

        default void onAdStart(AdInfo adInfo) {
            onAdShown(adInfo);
        }

        default void onAdReady(AdInfo adInfo) {
            onAdLoaded(adInfo);
        }

        /**
         * Every kind other than KIND_LOAD is reported as a failure, with the kind passed as the
         * code.
         */
        default void onAdStatusChanged(AdInfo adInfo, int kind) {
            if (kind != AdInfo.KIND_LOAD) {
                onAdFailed(adInfo, kind);
            }
        }
    }

    /** The game's listener names for AdStateListener. */
    public interface AdStatusListener extends AdStateListener {
        void onAdReady();

        void onAdError(int code);

        void onAdDismissed();

        /**
         * A click is reported through onAdReady. onAdShow is left to implementers, and these
         * defaults never call onAdError.
         */
        default void onClick() {
            onAdReady();
        }

        default void onClose() {
            onAdDismissed();
        }

        /**
         * Rewards are dropped by default.
         */
        default void onReward(int reward) {
        }
    }

    /**
     * Receives notifyStateListeners events, picked by event code.
     */
    public interface AdStateListener {
        void onAdShow();

        void onClick();

        void onClose();

        void onReward(int reward);
    }

    /**
     * Receives the shown, tracked, start, ready and status relays from this manager.
     */
    public interface Listener {
        void onAdEvent(AdInfo adInfo, AdEventType event, TrackingEvent trackingEvent);

        void onAdStart(AdInfo adInfo);

        void onAdReady(AdInfo adInfo);

        void onAdStatusChanged(AdInfo adInfo, int kind);
    }

    /**
     * Static accessors used by the lifecycle callbacks in applicationOnCreate.
     */
    public static int getActivityCount(AdManager adManager) {
        return adManager.activityCount;
    }

    public static int incrementActivityCount(AdManager adManager) {
        // Returns the value before the increment, as decrementActivityCount does; the callers
        // ignore it.
        return adManager.activityCount++;
    }

    public static boolean isBackgrounded(AdManager adManager) {
        return adManager.backgrounded;
    }

    public static int getShowingCount(AdManager adManager) {
        return adManager.showingCount;
    }

    public static boolean isForegroundPending(AdManager adManager) {
        return adManager.foregroundPending;
    }

    public static int decrementActivityCount(AdManager adManager) {
        return adManager.activityCount--;
    }

    public static boolean setForegroundPending(AdManager adManager, boolean pending) {
        adManager.foregroundPending = pending;
        return pending;
    }

    public static boolean checkAllowed(AdManager adManager, String name) {
        return adManager.isAllowed(name);
    }

    public static ArrayList getSlots(AdManager adManager) {
        return adManager.slots;
    }
}
