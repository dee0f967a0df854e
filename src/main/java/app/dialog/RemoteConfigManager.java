/*
 * Fetches paid-but-undelivered orders from the order server and hands them to SdkController for
 * replenishment. fetchList and loadConfig both cache each parsed Details in the known map by its
 * code, so getLegacyItem can only answer for ids seen in an earlier fetch. Every network call
 * blocks the calling thread except refresh, which moves the list fetch onto TaskExecutor.
 * incrementRetry, onActivityPause and onActivityResume work together so that a re-check runs only
 * when the activity pauses after an outside payment and then resumes. Delivered-id lists live in
 * preference string sets.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.config2.NetworkApi;
import app.messaging.base.Singleton;
import app.model.request.Details;
import app.model.request.Request;
import app.order.UnshippedOrder;
import app.sdk.core.callback.ResultCallback;
import app.task.TaskExecutor;
import app.util.AppLog;
import app.util.PrefsUtils;

/**
 * The paid-but-undelivered orders on the order server (the order-check URL of the az store): the list
 * (GET url → JSON array of orders), one order (GET url + id → JSON object), replenishing them through
 * {@link SdkController#handleRemoteOrder}, and the delivered-id lists kept in preferences. Runs on the calling
 * thread; callers that wait on it call it from their own thread.
 */
public class RemoteConfigManager extends Singleton {
    private static final String TAG = "RemoteOrders";
    private static final int MAX_TRIES = 3;

    /**
     * Cache of every order parsed from the server, keyed by its code; entries are added or
     * overwritten but never removed. A concurrent map is needed because refresh fills it from a
     * worker thread.
     */
    private final Map<String, Details> known = new ConcurrentHashMap<>();
    /**
     * Number of outside-app payments since the last triggered check; onActivityResume resets it to
     * zero only when it starts a refresh.
     */
    private volatile int pendingChecks;
    private volatile boolean paused;

    public static RemoteConfigManager getInstance() {
        return (RemoteConfigManager) Singleton.getInstance(RemoteConfigManager.class);
    }

    private static String orderUrl() {
        return az.EXgMucpT(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 30));
    }

    /** At start: replenishes the orders paid while the game was not running. */
    public void initialize(Context context) {
        // Skipped when no server is configured, so no background task is scheduled just to return
        // an empty list.
        if (isVersionSupported()) {
            refresh();
        }
    }

    /** True when an order server is configured (the URL is an absolute http(s) URL). */
    public boolean isVersionSupported() {
        // The URL is rebuilt on every call; any value not starting with "http" turns off all
        // server work in this class.
        return orderUrl().startsWith("http");
    }

    public List<UnshippedOrder> requestConfigList() {
        List<UnshippedOrder> orders = new ArrayList<>();
        for (Details details : fetchList()) {
            // Disabled orders are still parsed and cached by fetchList, but are left out of the
            // returned list.
            if (details.isEnabled()) {
                orders.add(new UnshippedOrder(details));
            }
        }
        return orders;
    }

    private List<Details> fetchList() {
        List<Details> list = new ArrayList<>();
        if (!isVersionSupported()) {
            return list;
        }
        try {
            // This is a blocking GET. Any network, JSON or Details failure is logged and
            // swallowed, and the orders parsed before it are kept, so a bad element part way
            // through gives a partial list.
            String body = new NetworkApi().get(orderUrl()).getBodyString();
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                Details details = new Details(array.getJSONObject(i));
                known.put(details.getCode(), details);
                list.add(details);
            }
        } catch (Exception e) {
            AppLog.debug(TAG, "order list not readable: " + e);
        }
        return list;
    }

    /** One order from the server, or null. */
    public Details loadConfig(String id) {
        if (!isVersionSupported() || TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // The id is URL-encoded and appended directly to the list URL, so the configured URL
            // must end where an id can follow.
            String body = new NetworkApi().get(orderUrl() + URLEncoder.encode(id, "UTF-8")).getBodyString();
            Details details = new Details(new JSONObject(body));
            // A reply for a different code is rejected and not cached.
            if (!id.equals(details.getCode())) {
                return null;
            }
            known.put(id, details);
            return details;
        } catch (Exception e) {
            AppLog.debug(TAG, "order not readable: " + e);
            return null;
        }
    }

    /** Looks the order up, up to three tries, and answers on this thread. */
    public void fetchWithRetry(String id, ResultCallback callback) {
        Details details = null;
        // Stops at the first non-null answer. After three failures, or with an empty id, the
        // callback is never called, so callers cannot count on a reply.
        for (int i = 0; i < MAX_TRIES && details == null; i++) {
            details = loadConfig(id);
        }
        if (details != null && callback != null) {
            callback.onResult(new Request(id, details.isEnabled()), details);
        }
    }

    /** Lists the orders in the background and hands each to the controller. */
    public void refresh() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Every order is handed on, enabled or not; the enabled flag travels in the
                // Request.
                for (Details details : fetchList()) {
                    SdkController.getSdkInstance().handleRemoteOrder(new Request(details.getCode(), details.isEnabled()), details);
                }
            }
        });
    }

    /** The order last seen on the server as order parameters, or null. */
    public TrackParams getLegacyItem(String id) {
        // Reads only the cache and never the network, so an id not yet seen by fetchList or
        // loadConfig passes null to toParams.
        return TrackUtils.toParams(known.get(id));
    }

    public boolean isInPreferenceList(String list, String id) {
        return PrefsUtils.getStringSet(list, new HashSet<String>()).contains(id);
    }

    public void removeFromPreference(String list, String id) {
        // Copied into a new set so the set read from preferences is not changed in place; it is
        // written back only when the id was actually present.
        Set<String> ids = new HashSet<>(PrefsUtils.getStringSet(list, new HashSet<String>()));
        if (ids.remove(id)) {
            PrefsUtils.putStringSet(list, ids);
        }
    }

    /** An order went to an outside pay app (channels 10/11): check the server when the game comes back. */
    public void incrementRetry() {
        pendingChecks++;
    }

    public void onActivityPause() {
        paused = true;
    }

    public void onActivityResume() {
        // Refreshes only if a pause happened since the last resume and an outside payment is
        // pending. paused is cleared in every case, so a resume without a prior pause does
        // nothing.
        if (paused && pendingChecks > 0 && isVersionSupported()) {
            pendingChecks = 0;
            refresh();
        }
        paused = false;
    }
}
