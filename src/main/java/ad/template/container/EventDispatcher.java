/*
 * Routes ad items to seven per-format handler objects and keeps requests that arrive before
 * SyncManager is initialized. Callers come in through submit, sendRecord, enqueue or connect; when
 * SyncManager is not ready, the item is stored in currentItem or pendingItems and connectAndFlush
 * starts initialization. When initialization succeeds, the callback dispatches currentItem and
 * then runs each pending item through enqueue. dispatchByType, handleNewItem and enqueue each turn
 * an item's ad type into an index with one shared set of hash codes, then send it to the matching
 * handler's show, close or load method.
 */
package ad.template.container;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import app.util.AppLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Usually reached through getInstance, so every caller shares the same handlers, pending map and
 * syncing flag.
 */
public class EventDispatcher {
    /**
     * Set by getInstance on first use and not reset anywhere in this class.
     */
    public static EventDispatcher instance;
    /**
     * Becomes true once connectAndFlush starts SyncManager initialization, and stops later calls
     * from starting it a second time.
     */
    public boolean syncing;
    /**
     * Holds the latest item given to submit before initialization; a later submit replaces it, so
     * only one such item is dispatched when initialization succeeds.
     */
    public AdInfo currentItem;
    // Ads requested before the SDK is initialized, keyed by ad id
    public Map<String, AdInfo> pendingItems = new HashMap<>();
    /**
     * Each handler field is created once in the constructor and used for the rest of the
     * instance's life.
     */
    public AdGlobalConfig primaryHandler;
    public InterstitialAdCache actionHandler;
    public AdTemplateController templateController;
    public FeedAdManager serviceHandler;
    public RewardVideoFacade fileHandler;
    public RewardVideoAdManager rewardVideoManager;
    public FullScreenAdManager fallbackHandler;

    /**
     * Creates each handler and clears it right away, so a new dispatcher starts with no cached or
     * queued ads.
     */
    public EventDispatcher() {
        primaryHandler = new AdGlobalConfig();
        primaryHandler.removeAllAds();

        actionHandler = new InterstitialAdCache();
        actionHandler.clearCache();

        templateController = new AdTemplateController();
        templateController.removeAllAds();

        serviceHandler = new FeedAdManager();
        serviceHandler.clearAds();

        fileHandler = new RewardVideoFacade();
        fileHandler.clear();

        rewardVideoManager = new RewardVideoAdManager();
        rewardVideoManager.clear();

        fallbackHandler = new FullScreenAdManager();
        fallbackHandler.clear();
    }

    /**
     * Lazy creation with no locking; the first call builds the dispatcher and every later call
     * returns that same object.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Static forms of route and of the field reads, called by the anonymous SyncCallback in
     * connectAndFlush with EventDispatcher.this.
     */
    public static void dispatch(EventDispatcher dispatcher, AdInfo item, String source) {
        dispatcher.route(item, source);
    }

    public static AdInfo getCurrentItem(EventDispatcher dispatcher) {
        return dispatcher.currentItem;
    }

    public static Map getPendingItems(EventDispatcher dispatcher) {
        return dispatcher.pendingItems;
    }

    /**
     * A source equal to the decrypted constant sends the item to fileHandler.load; any other value
     * goes to serviceHandler.reloadFeedAd.
     */
    public final void route(AdInfo item, String source) {
        if (TextUtils.equals(source, Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
            fileHandler.load(item);
        } else {
            serviceHandler.reloadFeedAd(item);
        }
    }

    /**
     * Hands the same item to the release method of all seven handlers in a fixed order, so no
     * handler keeps a reference to it.
     */
    public void processItem(AdInfo item) {
        primaryHandler.removeAd(item);
        actionHandler.destroy(item);
        templateController.removeAd(item);
        serviceHandler.releaseAdSlot(item);
        fileHandler.destroy(item);
        rewardVideoManager.destroyAd(item);
        fallbackHandler.removeAd(item);
    }

    /**
     * Routes the record right away only when SyncManager is initialized.
     */
    public void sendRecord(String token, String itemId, String timestamp, String source) {
        if (SyncManager.getInstance().isInitialized()) {
            Map<String, String> params = new HashMap<>();
            // The four caller values are stored under decrypted keys. The two entries after them
            // are fixed decrypted key and value pairs, giving six map entries in all.
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), token);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 80), itemId);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 197), timestamp);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), source);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 178));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            // The AdInfo is built from the map, and route then picks its handler from source.
            AdInfo item = new AdInfo(params);
            route(item, source);
        } else {
            // Only itemId and source are passed on; token and timestamp are not stored, and the
            // record is not queued.
            connectAndFlush(itemId, source);
        }
    }

    /**
     * Does nothing when SyncManager is already initialized or an initialization is already
     * running, so repeated calls before the callback fires start just one.
     */
    public void connectAndFlush(String itemId, String source) {
        if (SyncManager.getInstance().isInitialized() || syncing) {
            return;
        }
        // Set before initialize so that a call made while it runs hits the guard above.
        syncing = true;
        SyncManager.getInstance().initialize(itemId, new SyncManager.SyncCallback() {
            @Override
            public void onSuccess() {
                // The log message ends with the number of items waiting in pendingItems.
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 174) + getPendingItems(EventDispatcher.this).size();
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 121), message);

                // The current item is sent first, with the source given to the call that started
                // initialization.
                if (getCurrentItem(EventDispatcher.this) != null) {
                    dispatch(EventDispatcher.this, getCurrentItem(EventDispatcher.this), source);
                }
                // Each pending item goes through enqueue, which now finds SyncManager initialized
                // and loads it by type. The map is cleared only after the loop, because enqueue
                // reads pendingItems.size() for its log line.
                if (getPendingItems(EventDispatcher.this) != null && getPendingItems(EventDispatcher.this).size() > 0) {
                    for (AdInfo item : (Collection<AdInfo>) getPendingItems(EventDispatcher.this).values()) {
                        enqueue(item);
                    }
                    getPendingItems(EventDispatcher.this).clear();
                }
            }
        });
    }

    /**
     * item.getAdType() must not be null, or the hashCode call throws NullPointerException.
     */
    public void dispatchByType(AdInfo item, AdHost host) {
        String type = item.getAdType();
        // Maps the ad type to a handler index; a matched -1396342996 keeps the initial 3
        int index = 3;
        // Each case checks equals as well as the hash, so a different string with the same hash
        // code sets index to -1. For example, a type that hashes to 108417 but fails the equals
        // test ends with index -1 and no handler is called.
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 200))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                    index = -1;
                }
                break;
            case -985760068:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                    index = -1;
                    break;
                }
                index = 9;
                break;
            // An unknown hash code gives index -1, which returns without showing anything.
            default:
                index = -1;
                break;
        }
        String detail;
        String logTag;
        // Types 0, 1, 2 and 6 share the feed handler. Types 4 and 9 leave the switch with a log
        // tag and message and reach fallbackHandler below. Every other index returns inside the
        // switch.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                serviceHandler.showAd(item, host);
                return;
            case 3:
                primaryHandler.loadAd(item, host);
                return;
            case 4:
                // The message joins the type, ad id and slot id with decrypted separators.
                detail = Base64DecryptUtils.decrypt(new byte[]{}, 200) + type + HexDecryptUtils.decrypt(new byte[]{}, 128) + item.getAdId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 138) + item.getSlotId();
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 141);
                break;
            case 5:
                fileHandler.play(item, host);
                return;
            case 7: {
                String rewardDetail = HexDecryptUtils.decrypt(new byte[]{}, 108) + type
                        + Base64DecryptUtils.decrypt(new byte[]{}, 195) + item.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 186) + item.getSlotId();
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 100), rewardDetail);
                rewardVideoManager.showAd(item, host);
                return;
            }
            case 8:
                templateController.showAd(item, host);
                return;
            case 9:
                detail = HexDecryptUtils.decrypt(new byte[]{}, 159) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 225) + item.getAdId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 120) + item.getSlotId();
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 108);
                break;
            default:
                return;
        }
        // Reached only for indexes 4 and 9, the only cases that set both detail and logTag.
        AppLog.debugMessage(logTag, detail);
        fallbackHandler.showAd(item, host);
    }

    /**
     * Close counterpart of dispatchByType, using the same hash codes and index numbers. The type
     * must not be null.
     */
    public void handleNewItem(AdInfo item) {
        String type = item.getAdType();
        String message = HexDecryptUtils.decrypt(new byte[]{}, 154) + type;
        // A matched -895866265 keeps the initial 5
        int index = 5;
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 11), message);
        // As in dispatchByType, a hash match whose equals check fails sets index -1, and in that
        // case no handler is called.
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
                    index = -1;
                }
                break;
            case 108417:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    index = -1;
                    break;
                }
                index = 9;
                break;
            default:
                index = -1;
                break;
        }
        // Unlike dispatchByType, indexes 4 and 9 go to fallbackHandler.destroyAd with no log line.
        // Index 3 calls queueAd on primaryHandler rather than a close method.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                serviceHandler.closeAd(item);
                break;
            case 3:
                primaryHandler.queueAd(item);
                break;
            case 4:
            case 9:
                fallbackHandler.destroyAd(item);
                break;
            case 5:
                fileHandler.close(item);
                break;
            case 7:
                rewardVideoManager.closeAd(item);
                break;
            case 8:
                templateController.closeAd(item);
                break;
            default:
                break;
        }
    }

    /**
     * Uses only the first argument as the item id, so calling it with no arguments throws
     * ArrayIndexOutOfBoundsException. Passes a null source to connectAndFlush and always returns
     * true.
     */
    public boolean connect(String... itemId) {
        connectAndFlush(itemId[0], null);
        return true;
    }

    /**
     * When SyncManager is ready, the item is routed at once by its source. Otherwise it is kept as
     * currentItem, and the app id starts initialization.
     */
    public void submit(AdInfo newItem, String item) {
        if (SyncManager.getInstance().isInitialized()) {
            route(newItem, item);
        } else {
            currentItem = newItem;
            connectAndFlush(newItem.getAppId(), item);
        }
    }

    public void onActivityStart(Activity activity) {
    }

    /**
     * Load counterpart of dispatchByType. Before initialization it only stores the item, and
     * connectAndFlush runs it through this method again later.
     */
    public void enqueue(AdInfo item) {
        String adType = item.getAdType();
        if (!SyncManager.getInstance().isInitialized()) {
            // The key is the ad id turned into a string, so a second item with the same ad id
            // replaces the first one.
            pendingItems.put("" + item.getAdId(), item);
            return;
        }
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 223) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 64) + item.getAdId()
                + HexDecryptUtils.decrypt(new byte[]{}, 133) + pendingItems.size();
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 117), logMessage);
        // Starts at -1, so a type whose hash or equals check fails matches no index and the method
        // returns without loading.
        int index = -1;
        switch (adType.hashCode()) {
            case -2143881299:
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 154))) {
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                    break;
                }
                index = 9;
                break;
            default:
                break;
        }
        String detail;
        String logTag;
        // The handler chosen for each index must match dispatchByType and handleNewItem. For
        // example, index 7 loads through rewardVideoManager here, is shown by it in
        // dispatchByType, and is closed by it in handleNewItem.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                serviceHandler.requestAd(item);
                return;
            case 3:
                primaryHandler.startAd(item);
                return;
            // Indexes 4 and 9 build a log line with the type, ad id and slot id, then leave the
            // switch for fallbackHandler.loadAd.
            case 4:
                detail = HexDecryptUtils.decrypt(new byte[]{}, 221) + adType
                        + HexDecryptUtils.decrypt(new byte[]{}, 59)
                        + item.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 140) + item.getSlotId();
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 142);
                break;
            case 5:
                fileHandler.notifyShown(item);
                return;
            case 7: {
                String rewardDetail = HexDecryptUtils.decrypt(new byte[]{}, 101) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 13) + item.getAdId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 153) + item.getSlotId();
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 39), rewardDetail);
                rewardVideoManager.loadAd(item);
                return;
            }
            case 8:
                templateController.requestAd(item);
                return;
            case 9:
                detail = HexDecryptUtils.decrypt(new byte[]{}, 17) + adType
                        + Base64DecryptUtils.decrypt(new byte[]{}, 171) + item.getAdId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 217)
                        + item.getSlotId();
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 162);
                break;
            default:
                return;
        }
        // Only indexes 4 and 9 reach this point, each having set both detail and logTag.
        AppLog.debugMessage(logTag, detail);
        fallbackHandler.loadAd(item);
    }
}
