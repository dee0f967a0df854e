/*
 * Holds one ad item as a string map of params and a separate extras map. The params come from JSON
 * text through load or are copied from a map, and showing code adds the extras. Every typed getter
 * reads params through getParam, which turns a missing key into "", and the integer getters fall
 * back to a default when the text does not parse. The lifecycle methods update state and the
 * once-only notice flags, then call the AdManager singleton, which fans out to its listeners and
 * slots. start must run before each load so the flags are cleared; the many alias methods only
 * forward to these.
 */
package ad.adapter.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ui.layout.builder.AdConfig2;
import app.ad.loader.ConfigParser;
import app.startup2.StatsReporter;
import app.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad item: the game's params (read by key), the extras the SDK side adds, its state, and the state changes that
 * it hands on to AdManager's listeners.
 */
public class AdInfo {
    // Param keys (hidden names): one constant each, so the writer and every reader use the same key.
    public static final String KEY_ID = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 222);
    public static final String KEY_SLOT = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 200);
    public static final String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[]{}, 80);
    public static final String KEY_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 1);
    public static final String KEY_SUB_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 3);
    public static final String KEY_SOURCE = HexDecryptUtils.decrypt(new byte[]{}, 5);
    public static final String KEY_POS_ID = HexDecryptUtils.decrypt(new byte[]{}, 7);
    public static final String KEY_CONTAINER = HexDecryptUtils.decrypt(new byte[]{}, 9);
    public static final String KEY_PLACEMENT = HexDecryptUtils.decrypt(new byte[]{}, 11);
    public static final String KEY_MODE = HexDecryptUtils.decrypt(new byte[]{}, 13);
    public static final String KEY_OPEN_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 15);
    public static final String KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 17);
    public static final String KEY_PAYLOAD = HexDecryptUtils.decrypt(new byte[]{}, 19);
    public static final String KEY_TAG = HexDecryptUtils.decrypt(new byte[]{}, 21);
    public static final String KEY_ACTION = HexDecryptUtils.decrypt(new byte[]{}, 30);
    public static final String KEY_REVENUE = HexDecryptUtils.decrypt(new byte[]{}, 25);
    public static final String KEY_PRIORITY = HexDecryptUtils.decrypt(new byte[]{}, 27);
    public static final String KEY_LAYOUT = HexDecryptUtils.decrypt(new byte[]{}, 29);
    public static final String KEY_SLOT_INDEX = HexDecryptUtils.decrypt(new byte[]{}, 31);
    public static final String KEY_INDEX = HexDecryptUtils.decrypt(new byte[]{}, 33);
    public static final String KEY_FALLBACK = HexDecryptUtils.decrypt(new byte[]{}, 35);
    public static final String KEY_INLINE = HexDecryptUtils.decrypt(new byte[]{}, 37);
    public static final String KEY_EXEMPT = HexDecryptUtils.decrypt(new byte[]{}, 39);
    public static final String KEY_COUNTED = HexDecryptUtils.decrypt(new byte[]{}, 41);
    public static final String KEY_TEMPLATE = HexDecryptUtils.decrypt(new byte[]{}, 57);
    public static final String KEY_DEVICE_MODEL = HexDecryptUtils.decrypt(new byte[]{}, 59);
    public static final String KEY_DEVICE_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 61);
    public static final String KEY_CLOSE_POSITION = HexDecryptUtils.decrypt(new byte[]{}, 63);
    public static final String KEY_CLOSE_DELAY = HexDecryptUtils.decrypt(new byte[]{}, 55);

    // visibility states (slots set 0/1 themselves)
    public static final int STATE_READY = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_FAILED = 4;
    // codes handed to AdManager.Listener.onAdStatusChanged
    public static final int KIND_LOAD = 1;
    public static final int KIND_CLOSE = 2;
    /**
     * STATUS_CLOSED and ACTION_CLOSE share KIND_CLOSE's value 2, so any of the three names matches
     * a close code in a listener.
     */
    public static final int STATUS_CLOSED = KIND_CLOSE;
    public static final int ACTION_CLOSE = KIND_CLOSE;
    /**
     * Sent by AdManager.notifyStateChanged after report, so listeners can tell a failure (3) from
     * a load (1) or a close (2).
     */
    public static final int STATE_CHANGED = 3;

    /**
     * onAdCompleted passes FINISH.name() to recordEvent as the event name; logEvent prints the
     * constant's name.
     */
    public enum AdLogger {ERROR, SHOW, SKIP, CLICK, FINISH, FAILED}

    /**
     * Used only as the label in the second logEvent overload.
     */
    public enum EventType {EVENT_AD, EVENT_CLOSE, EVENT_VIEW}

    /**
     * Set through setListener; report calls onFailure with the first and last info strings.
     */
    public interface Callback {
        void onFailure(String code, String message);

        void onSuccess(AdConfig2 config);
    }

    /**
     * Replaced as a whole by load; applyParams and attach merge into it instead, with incoming
     * keys overwriting existing ones.
     */
    public HashMap<String, String> params;
    /**
     * Kept apart from params so getAction can prefer the action set at show time, and so destroy
     * can clear it while params stay.
     */
    public HashMap<String, String> extras = new HashMap<>();
    /**
     * Set to STATE_READY by start, STATE_CLOSED by onAdClosed and STATE_FAILED by report;
     * onAdClosed checks it to ignore repeat closes.
     */
    public int state;
    public int status;
    /**
     * Read by AdManager.dispatchAdEvent to choose load or close handling; markLoaded and
     * onAdClosed set it just before they dispatch.
     */
    public int kind;
    public Callback callback;
    // one notice per load and per show
    public boolean loadNoticed;
    /**
     * Cleared again by onAdClosed, so a closed item can be opened again without start;
     * shownNoticed is cleared on each open instead.
     */
    public boolean openNoticed;
    public boolean shownNoticed;

    public AdInfo() {
        params = new HashMap<>();
    }

    /**
     * The map is copied, so later changes to the caller's map do not reach this item; a null map
     * gives an empty one.
     */
    public AdInfo(Map<String, String> map) {
        params = map != null ? new HashMap<>(map) : new HashMap<String, String>();
    }

    /** Reads the game's params text; false when it names no id. */
    public boolean load(String text) {
        // Everything set earlier, for example by applyParams or setSlotId, is dropped because the
        // map is replaced.
        params = ConfigParser.parseJsonMap(text);
        // Text without the id key, or with an empty id, returns false, but the other params it
        // parsed are kept.
        return !TextUtils.isEmpty(params.get(KEY_ID));
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        // Both a missing key and a key stored with a null value read as "", so callers can call
        // equals on the result without a null check.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getStringParam(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public int getIntParam(String key, int def) {
        // A missing key gives "", which fails to parse, so def is returned; e.g. "12" gives 12,
        // while "12.5" or " 12" give def.
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void applyParams(HashMap<String, String> map) {
        if (map != null) {
            // A null map is ignored.
            params.putAll(map);
        }
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setExtra(String key, String value) {
        putExtra(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public HashMap<String, String> getExtra() {
        return extras;
    }

    /** Copies the other item's params and extras into this one. */
    public void attach(AdInfo other) {
        // Self-attach is skipped; on a key clash the other item's value wins, and keys found only
        // here are kept.
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    public void bindRequest(AdInfo other) {
        attach(other);
    }

    public void mergeFrom(AdInfo other) {
        attach(other);
    }

    public boolean isSameAd(AdInfo other) {
        // Compares ids as ints, so two items that both lack a parsable id both read -1 and count
        // as the same ad. AdManager uses this to find the slot that holds an item.
        return other != null && other.getId() == getId();
    }

    public int getId() {
        // -1 when the id is missing or not a number.
        return getIntParam(KEY_ID, -1);
    }

    public int getAdId() {
        return getId();
    }

    public String getPosId() {
        return getParam(KEY_POS_ID);
    }

    public String getAdKey() {
        return getPosId();
    }

    public String getCacheKey() {
        return getPosId();
    }

    public String getSlotId() {
        return getParam(KEY_SLOT);
    }

    public String getPlacementId() {
        return getSlotId();
    }

    public String getAdUnitId() {
        return getSlotId();
    }

    public String getAdSlot() {
        return getSlotId();
    }

    public void setSlotId(String slotId) {
        params.put(KEY_SLOT, slotId);
    }

    public void setRawSlotId(String slotId) {
        // Written to extras, not params, so getSlotId still returns the param value.
        extras.put(KEY_SLOT, slotId);
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getAdFormat() {
        return getType();
    }

    public String getSubType() {
        return getParam(KEY_SUB_TYPE);
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    public String getAdSource() {
        return getSource();
    }

    public String getAdNetwork() {
        return getSource();
    }

    public String getContainerName() {
        return getParam(KEY_CONTAINER);
    }

    public String getContainerId() {
        return getContainerName();
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getAdPlacement() {
        return getPlacement();
    }

    public String getMode() {
        return getParam(KEY_MODE);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getPayload() {
        return getParam(KEY_PAYLOAD);
    }

    public String getTag() {
        return getParam(KEY_TAG);
    }

    public String getLabel() {
        return getTag();
    }

    /** The action the game showed the ad with (AdManager.showAd(data, action)), else the item's own. */
    public String getAction() {
        String action = extras.get(KEY_ACTION);
        // A null or absent extra falls back to the param; an extra set to "" is returned as it is.
        return action != null ? action : getParam(KEY_ACTION);
    }

    public String getRevenue() {
        return getParam(KEY_REVENUE);
    }

    public int getPriority() {
        return getIntParam(KEY_PRIORITY, 0);
    }

    public int getLayoutType() {
        return getIntParam(KEY_LAYOUT, 0);
    }

    public int getSlotIndex() {
        // -1 when missing; AdManager.dispatchAdEvent compares this with each slot's index on load.
        return getIntParam(KEY_SLOT_INDEX, -1);
    }

    public int getAdIndex() {
        return getIntParam(KEY_INDEX, 0);
    }

    public boolean isFallback() {
        // Only the exact text "1" counts as true, so "true" or "2" read as false; the other flag
        // getters follow the same rule.
        return getIntParam(KEY_FALLBACK, 0) == 1;
    }

    public boolean isInline() {
        return getIntParam(KEY_INLINE, 0) == 1;
    }

    public boolean isExempt() {
        return getIntParam(KEY_EXEMPT, 0) == 1;
    }

    public boolean isCounted() {
        // Counted items raise AdManager.showingCount when opened and lower it when closed.
        return getIntParam(KEY_COUNTED, 0) == 1;
    }

    public int getIntParam(String key) {
        return getIntParam(key, 0);
    }

    public int getTemplateType() {
        // Same key as getTemplateName, read as a number, so a non-numeric template name gives 0
        // here.
        return getIntParam(KEY_TEMPLATE, 0);
    }

    public String getTemplateName() {
        return getParam(KEY_TEMPLATE);
    }

    public String getDeviceModel() {
        return getParam(KEY_DEVICE_MODEL);
    }

    public String getDeviceType() {
        return getParam(KEY_DEVICE_TYPE);
    }

    public String getClosePosition() {
        return getParam(KEY_CLOSE_POSITION);
    }

    public String getReportData() {
        return getSummary();
    }

    public String getSummary() {
        // The log prefix followed by the params map's text; toString and getReportData both return
        // this.
        return getLogPrefix() + params;
    }

    public String getLogPrefix() {
        // e.g. source "s", type "t" and id 7 give "s:t:7 "; with no id the middle part reads -1.
        return getSource() + ":" + getType() + ":" + getId() + " ";
    }

    public int getState() {
        return state;
    }

    public int getVisibility() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    public int getKind() {
        return kind;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Resets all three notice flags so that the next load, open and show each notify once.
        state = STATE_READY;
        loadNoticed = false;
        openNoticed = false;
        shownNoticed = false;
    }

    public void markLoading() {
        start();
    }

    // loaded
    public void markLoaded() {
        // A second load notice before the next start is dropped.
        if (loadNoticed) {
            return;
        }
        loadNoticed = true;
        kind = KIND_LOAD;
        // Listeners get onAdReady first; dispatchAdEvent then sends KIND_LOAD to onAdStatusChanged
        // and to the slot whose index matches.
        AdManager.getInstance().notifyListenersLoad(this);
        AdManager.getInstance().dispatchAdEvent(this);
    }

    public void onAdLoaded() {
        markLoaded();
    }

    public void reportLoaded() {
        markLoaded();
    }

    public void markReady() {
        markLoaded();
    }

    public void onAdReady() {
        markLoaded();
    }

    public void prepare() {
        markLoaded();
    }

    // opening: before the ad is handed to its SDK
    public void markOpening() {
        if (openNoticed) {
            return;
        }
        openNoticed = true;
        // Clearing shownNoticed lets onShown notify again for this new open.
        shownNoticed = false;
        // AdManager.onAdClosed does the opening work: it calls NativeAdManager.closeAd, tells the
        // matching slot, raises showingCount for counted items and may add an overlay view.
        AdManager.getInstance().onAdClosed(this);
    }

    public void markShowing() {
        markOpening();
    }

    public void recordShow() {
        markOpening();
    }

    // shown: the SDK says the ad is on screen
    public void onShown() {
        // One show notice per open; markOpening re-arms it.
        if (shownNoticed) {
            return;
        }
        shownNoticed = true;
        // onAdShowing passes the id to NativeBridge.onAdLoaded and to listeners' onAdStart,
        // reportAdShown sends SHOWN, and state listeners then get event 1 (onAdShow).
        AdManager.getInstance().onAdShowing(this);
        AdManager.getInstance().reportAdShown(this);
        AdManager.getInstance().notifyStateListeners(1, 0);
    }

    public void onShow() {
        onShown();
    }

    public void onShowComplete() {
        onShown();
    }

    public void onAdShown() {
        onShown();
    }

    public void reportShown() {
        onShown();
    }

    public void finishShow() {
        onShown();
    }

    // click
    public void onAdClicked() {
        // No flag guards this, so every click callback reaches the listeners and then the state
        // listeners as event 2.
        for (AdManager.Listener listener : AdManager.getInstance().listeners) {
            listener.onAdEvent(this, AdEventType.CLICK, null);
        }
        AdManager.getInstance().notifyStateListeners(2, 0);
    }

    public void onClick() {
        onAdClicked();
    }

    public void reportClick() {
        onAdClicked();
    }

    // closed
    public void onAdClosed() {
        // Repeat closes do nothing until start or report changes the state again.
        if (state == STATE_CLOSED) {
            return;
        }
        state = STATE_CLOSED;
        kind = KIND_CLOSE;
        openNoticed = false;
        // With KIND_CLOSE, dispatchAdEvent lowers showingCount for counted items, finishes the ad
        // in NativeAdManager and tells the matching slot; event 0 then reaches onClose.
        AdManager.getInstance().dispatchAdEvent(this);
        AdManager.getInstance().notifyStateListeners(0, 0);
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onDismiss() {
        onAdClosed();
    }

    public void onFinish() {
        onAdClosed();
    }

    public void close() {
        onAdClosed();
    }

    public void markClosed() {
        onAdClosed();
    }

    public void finish() {
        onAdClosed();
    }

    public void release() {
        onAdClosed();
    }

    // failed: (code, message) or (code, reason, sdk code, sdk message)
    public void report(String... info) {
        // Calls are not deduplicated: every call logs, calls the callback and sends STATE_CHANGED.
        state = STATE_FAILED;
        AppLog.debugMessage(getLogPrefix(), TextUtils.join(" ", info));
        if (callback != null) {
            // e.g. ("E1","msg") gives ("E1","msg"); ("E1","r","500","sdk") gives ("E1","sdk"); a
            // single value gives (code, ""); no values give ("", "").
            callback.onFailure(info.length > 0 ? info[0] : "", info.length > 1 ? info[info.length - 1] : "");
        }
        AdManager.getInstance().notifyStateChanged(this);
    }

    public void reportError(String... info) {
        report(info);
    }

    public void reportFailure(String... info) {
        report(info);
    }

    public void reportInvalid(String... info) {
        report(info);
    }

    public void reportLoadFailure(String... info) {
        report(info);
    }

    public void onAdFailed(String... info) {
        report(info);
    }

    public void onAdLoadFailed(String... info) {
        report(info);
    }

    public void onError(String... info) {
        report(info);
    }

    public void recordFailure(String... info) {
        report(info);
    }

    public void notifyError(String... info) {
        report(info);
    }

    public void logError(String... info) {
        report(info);
    }

    /** The reward: only after the SDK's reward callback. */
    public void markRewarded() {
        // Sends event 3 with reward 0, which reaches the state listeners' onReward.
        AdManager.getInstance().notifyStateListeners(3, 0);
    }

    public void onAdCompleted() {
        // Posted through reportEvent with FINISH as the name and the slot id stored under key "1".
        recordEvent(AdLogger.FINISH.name(), getSlotId());
    }

    public void destroy() {
        // Params, state and the notice flags are left untouched; only the callback and the extras
        // are dropped.
        callback = null;
        extras.clear();
    }

    public void reset() {
        destroy();
    }

    public void recycle() {
        destroy();
    }

    public String getEventKey(String name) {
        // No separator: source "s" and name "show" give "sshow".
        return getSource() + name;
    }

    public String createEvent(String name) {
        return getEventKey(name);
    }

    /** Reports (name, value) or (name, value, code, message) with this item's params. */
    public void reportEvent(String... info) {
        // The map is a copy so the numbered values never enter params; info needs at least one
        // value, since info[0] is the event name.
        HashMap<String, String> map = new HashMap<>(params);
        for (int i = 1; i < info.length; i++) {
            // e.g. reportEvent("a","b","c") posts "1"→"b" and "2"→"c" under source+"a"; a param
            // stored under "1" or "2" is overwritten in the copy.
            map.put(String.valueOf(i), info[i]);
        }
        StatsReporter.postEvent(getEventKey(info[0]), map);
    }

    public void recordEvent(String name, String value) {
        reportEvent(name, value);
    }

    public static void logEvent(String name, AdLogger type, String slotId) {
        AppLog.debugMessage(name, type + " " + slotId);
    }

    public static void logEvent(String name, EventType type, int value) {
        AppLog.debugMessage(name, type + " " + value);
    }

    @Override
    public String toString() {
        return getSummary();
    }
}
