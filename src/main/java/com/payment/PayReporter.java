/*
 * Two entry points, positional fields or a JSON object, both funnel into process. process fills in
 * defaults for the pay type, the trade id and the product code. It then notifies the single
 * trade-id listener and passes the order to the controller. Trade ids come from a synchronized
 * counter based on the clock and kept in a static field, so they rise strictly within the process.
 * The remaining methods read settings from the controller singleton or register a handler on it.
 */
package com.payment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.dialog.ConfigXmlParser;
import app.dialog.PayManager;
import app.dialog.SdkController;
import app.dialog.TrackParams;
import app.util.AppLog;

/**
 * Where orders enter: builds the order's {@link TrackParams} (a new trade id, the product code from the fee table),
 * tells the trade-id listener and hands it to {@link SdkController#processOrder}, which checks the minors' limit.
 */
public final class PayReporter {
    private static final String TAG = "PayReporter";
    private static SdkController.FailableCallback tradeIdListener;
    private static long lastTradeId;

    private PayReporter() {
    }

    /**
     * Arguments map by position to TrackParams fields: code becomes total, price page count,
     * payType offset, text session id, and payload user id.
     */
    public static void placeOrder(int code, int price, int payType, String text, String payload) {
        TrackParams params = new TrackParams();
        params.setTotal(code);
        params.setPageCount(price);
        params.setOffset(payType);
        params.setSessionId(text);
        params.setUserId(payload);
        process(params);
    }

    public static void submitOrderJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value, including numbers and nested objects, is stored in its string form;
                // for example, 5 becomes "5".
                map.put(key, String.valueOf(object.get(key)));
            }
        } catch (JSONException e) {
            // Malformed JSON drops the order with only a debug log; no listener or controller is
            // called.
            AppLog.debug(TAG, "order not readable: " + e);
            return;
        }
        process(new TrackParams(map));
    }

    private static void process(TrackParams params) {
        SdkController controller = SdkController.getSdkInstance();
        // An offset of 0 means no pay type was given, so the controller's fallback applies. This
        // must come before the fee lookup, which is keyed by the offset.
        if (params.getOffset() == 0) {
            params.setOffset(controller.getFallbackPayType());
        }
        // A trade id from the caller is kept; only an empty one is generated.
        if (TextUtils.isEmpty(params.getDeviceId())) {
            params.setDeviceId(newTradeId());
        }
        if (TextUtils.isEmpty(params.getBody())) {
            // Looked up in the fee table for the order's pay type by the order's code (total). If
            // either the table or the item is missing, the body stays empty.
            ConfigXmlParser feeInfo = PayManager.getInstance().getFeeInfo(params.getOffset());
            ConfigXmlParser.ConfigItem item = feeInfo == null ? null : feeInfo.findItemByCode(params.getTotal());
            if (item != null) {
                params.setBody(item.getAddress());
            }
        }
        // Read once into a local so a replacement between the null check and the call cannot swap
        // the listener.
        SdkController.FailableCallback listener = tradeIdListener;
        if (listener != null) {
            // Runs before processOrder, so the listener receives the params with every default
            // already filled in.
            listener.onSuccess(params);
        }
        controller.processOrder(params);
    }

    /**
     * Synchronized so orders in the same millisecond get distinct ids: two calls at time 1000 give
     * "1000" then "1001". A clock that steps backward still yields rising ids.
     */
    private static synchronized String newTradeId() {
        long id = System.currentTimeMillis();
        if (id <= lastTradeId) {
            id = lastTradeId + 1;
        }
        lastTradeId = id;
        return String.valueOf(id);
    }

    public static int getDefaultPayType() {
        return SdkController.getSdkInstance().getDefaultPayType();
    }

    public static int getMarketType() {
        return SdkController.getSdkInstance().getMarketType();
    }

    public static int getPayOperator() {
        return SdkController.getSdkInstance().getStoredChannel();
    }

    public static void setPayResultListener(SdkController.OrderHandler handler) {
        SdkController.getSdkInstance().setOrderHandler(handler);
    }

    /** Keeps the latest listener only. */
    public static void addTradeIdListener(SdkController.FailableCallback listener) {
        // A new listener replaces the previous one, and null removes it.
        tradeIdListener = listener;
    }
}
