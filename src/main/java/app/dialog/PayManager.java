/*
 * Sits in front of SdkController and PayReporter for in-app payments. It forwards activity and
 * application life-cycle calls, places orders and keeps each order's parameters. The detailed
 * order calls build orderTempInfo, report an analytics event and register a trade id listener.
 * When PayReporter supplies an order id, that listener copies orderTempInfo into payMaps under the
 * id and writes payMaps to preferences, and getPayGiftParam reads it back later. Unshipped orders
 * and order details are fetched on new threads. showPayFailDialog offers the other released pay
 * plugins after a failure.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.PayReporter;
import com.platform.provider.BaseAdProvider;
import com.selvodor.ui.AnalyticsDispatcher;
import com.reyun.tracking.utils.az;

import app.approve.AdModuleHolder;
import app.approve.dialog.ApproveDialog;
import app.messaging.base.Singleton;
import app.config2.NetworkApi;
import app.model.request.Details;
import app.order.UnshippedOrder;
import app.startup2.AdSdkHost;
import app.util.AppLog;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;
import app.util.StringCodec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager
        extends Singleton {

    /**
     * Maps an order id to the parameters saved when that order got its id. It is reloaded from
     * preferences whenever it is null or empty, and the whole map is written back after each
     * change.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    /**
     * Holds the parameters of the order in progress. Each detailed orderPay call replaces it,
     * clearOrderTempInfo and getPayGiftParam clear it, and the trade id listeners and the pay-fail
     * dialog read it.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();
    /**
     * Receives the result of getUnshippedOrderListInThread. While it is null, that result is only
     * logged.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Lets the anonymous listeners reach the field. It returns the live map, not a copy, so their
     * writes change the manager's state.
     */
    public static HashMap getTempInfo(PayManager manager) {
        return manager.orderTempInfo;
    }

    public static UnshippedCallback getUnshippedCallback(PayManager manager) {
        return manager.unshippedCallback;
    }

    /**
     * Builds a new map that holds the order's values as text; for example, code 3 is stored as
     * "3". Because paramString4 is joined with "", a null paramString4 is stored as the text
     * "null".
     */
    private HashMap<String, String> buildOrderParams(int code, int price, int payType, String paramString1, String paramString2, int paramInt4, String paramString3, String paramString4) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 82));
        HashMap params = new HashMap();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), code + "");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 25), price + "");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 62), paramString3);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), payType + "");
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), paramString1);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), paramString2);
        // When paramInt4 is non-zero, price divided by paramInt4 in integer arithmetic is stored:
        // price 600 with paramInt4 100 gives "6", and so does 650. With 0 the division, which
        // would throw ArithmeticException, is skipped and the price itself is stored.
        if (paramInt4 != 0) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 68), price / paramInt4 + "");
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 190), price + "");
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 228), paramInt4 + "");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 45), paramString4 + "");
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 139));
        return params;
    }

    // 保存订单状态
    public void saveOrderState(String paramString, int paramInt) {
        // paramInt picks the event type given to requestPay: 0 stays 0, and any other value
        // becomes 1. Both branches prefer the item RemoteConfigManager holds for the id. Without
        // one, they build new TrackParams with the id as device id and a fixed app key.
        if (paramInt == 0) {
            TrackParams trackParams = RemoteConfigManager.getInstance().getLegacyItem(paramString);
            if (trackParams != null) {
                trackParams.setEventType(0);
                SdkController.getSdkInstance().requestPay(trackParams);
            } else {
                TrackParams params = new TrackParams();
                params.setAppKey(Base64DecryptUtils.decrypt(new byte[]{}, 166));
                params.setDeviceId(paramString);
                params.setEventType(0);
                SdkController.getSdkInstance().requestPay(params);
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 31));
            }
        } else {
            TrackParams trackParams = RemoteConfigManager.getInstance().getLegacyItem(paramString);
            if (trackParams != null) {
                trackParams.setEventType(1);
                SdkController.getSdkInstance().requestPay(trackParams);
            } else {
                TrackParams params = new TrackParams();
                params.setAppKey(HexDecryptUtils.decrypt(new byte[]{}, 9));
                params.setDeviceId(paramString);
                params.setEventType(1);
                SdkController.getSdkInstance().requestPay(params);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 64));
            }
        }
    }

    /**
     * One instance per class, as kept by Singleton's registry.
     */
    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    /**
     * These life-cycle methods pass their arguments unchanged to the SdkController instance.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SdkController.getSdkInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }
    public void activityOnCreate(Activity activity) {
        SdkController.getSdkInstance().activityOnCreate(activity);
    }
    public void activityOnDestroy(Activity activity) {
        SdkController.getSdkInstance().activityOnDestroy(activity);
    }
    public void activityOnNewIntent(Intent intent) {
        SdkController.getSdkInstance().activityOnNewIntent(intent);
    }
    public void activityOnPause(Activity activity) {
        SdkController.getSdkInstance().activityOnPause(activity);
    }
    public void activityOnResume(Activity activity) {
        SdkController.getSdkInstance().activityOnResume(activity);
    }
    public void activityOnStart(Activity activity) {
        SdkController.getSdkInstance().activityOnStart(activity);
    }
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        SdkController.getSdkInstance().applicationAttachBaseContext(application, baseContext);
    }
    public void applicationOnCreate(Application application) {
        SdkController.getSdkInstance().applicationOnCreate(application);
    }
    public void checkOrderId(final String paramString) {
        // An empty id does nothing. A null id throws NullPointerException here, on the caller's
        // thread. The lookup then runs on a new thread, so this call returns at once.
        if (paramString.length() > 0) {
            new Thread() {
                public void run() {
                    // The GET target is the string az returns, with the encoded JSON holding
                    // paramString appended.
                    String str = az.EXgMucpT(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 30));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), paramString);
                        str = str + StringCodec.encodeText(jsonObject.toString());
                        NetworkApi networkApi = new NetworkApi();
                        str = networkApi.get(str).getBodyString();
                        // An empty body records nothing. When the outer fields are present and
                        // match, the order is marked 0 only if the nested object's field matches
                        // as well, and 1 otherwise. An outer mismatch is logged and marked 1. A
                        // JSONException marks nothing.
                        if (!TextUtils.isEmpty(str)) {
                            jsonObject = new JSONObject(str);
                            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 101)) && jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 82)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 157)) && jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 192))) {
                                // The nested object arrives as a JSON string, so it is parsed a
                                // second time.
                                jsonObject = new JSONObject(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 207)));
                                if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 12)) && jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 10)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                                    PayManager.this.saveOrderState(paramString, 0);
                                    return;
                                }
                                PayManager.this.saveOrderState(paramString, 1);
                                return;
                            }
                            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 90), str);
                            PayManager.this.saveOrderState(paramString, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }.start();
        }
    }

    public void clearOrderTempInfo() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 66));
        this.orderTempInfo.clear();
    }


    /**
     * Runs loadConfig on a new thread and blocks the caller on the latch until it ends. Returns ""
     * when there are no details and the details as JSON text otherwise. Returns null if building
     * the JSON threw, loadConfig threw or the wait was interrupted.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            public void run() {
                try {
                    Details details = RemoteConfigManager.getInstance().loadConfig(orderId);
                    if (details == null) {
                        result[0] = "";
                        return;
                    }
                    JSONObject json = new JSONObject();
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 91), details.getName());
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 43), details.getSource());
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 78), details.isEnabled());
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), details.getLabel());
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), details.getPriority());
                    result[0] = json.toString();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Counting down in finally releases the waiting caller on every exit path.
                    // Without it, an exception would leave await blocked for good.
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 137) + result[0];
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), message);
        return result[0];
    }

    /**
     * The fee table of the plugin for PayReporter's default pay type; null when that pay type has
     * no plugin.
     */
    public ConfigXmlParser getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayReporter.getDefaultPayType();
    }

    /**
     * The table comes from the plugin SdkController finds for the pay type; null when no plugin
     * handles it.
     */
    public ConfigXmlParser getFeeInfo(int payType) {
        BaseAdProvider plugin = SdkController.getSdkInstance().findPlugin(payType);
        if (plugin != null) {
            return plugin.getAdInstance();
        }
        return null;
    }

    public int getMarketType() {
        return PayReporter.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 93));
        return this.orderTempInfo;
    }

    /**
     * Returns the saved parameters of an order by id and clears orderTempInfo first, every time.
     * When payMaps is null or empty it is reloaded from preferences, and null is returned if
     * nothing is stored. With remove set, the entry is dropped and the rest of the map is written
     * back. An unknown id returns null.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean remove) {

        String message = Base64DecryptUtils.decrypt(new byte[]{}, 215) + orderId;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 184), message);
        this.orderTempInfo.clear();
        if ((this.payMaps == null) || ((this.payMaps != null) && (this.payMaps.isEmpty()))) {
            this.payMaps = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 252));
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 197));
            if (this.payMaps == null) {

                return null;
            }
        }

        HashMap<String, String> orderInfo = this.payMaps.get(orderId);
        if (remove) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 134) + orderId;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), message);
            this.payMaps.remove(orderId);
            HashMap storedMaps = new HashMap();
            Iterator iterator = this.payMaps.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Each inner map is wrapped in a JSONObject so that PrefsUtils can store the
                // nested structure.
                storedMaps.put(key, new org.json.JSONObject(this.payMaps.get(key)));
            }
            PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 252), storedMaps);
        }
        message = HexDecryptUtils.decrypt(new byte[]{}, 68) + this.payMaps.size();
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), message);
        return orderInfo;
    }

    public int getPayOperator() {
        return PayReporter.getPayOperator();
    }

    /**
     * The blocking form: the caller waits until a new thread has built the JSON, then gets it back
     * as text. A null or empty list gives status -1 and an empty array; otherwise status is 200
     * with one object per order. Returns null if building the JSON threw.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            public void run() {
                JSONObject json = new JSONObject();
                List<UnshippedOrder> orders = RemoteConfigManager.getInstance().requestConfigList();
                try {
                    if ((orders == null) || (orders.size() == 0)) {
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 246), -1);
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 22), new JSONArray());
                    } else {
                        JSONArray array = new JSONArray();
                        int i = 0;
                        while (i < orders.size()) {
                            JSONObject item = new JSONObject();
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), orders.get(i).getOrderId());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), orders.get(i).getTradeId());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 75), orders.get(i).getFeeIndex());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 183), orders.get(i).getPrice());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 179), orders.get(i).getPayType());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), orders.get(i).getItemName());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 153), orders.get(i).getCreateTime());
                            // Writing to index i keeps the array in the same order as the list.
                            array.put(i, item);
                            i++;
                        }
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), 200);
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), array);
                    }
                    result[0] = json.toString();
                    return;
                } catch (JSONException e) {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 245) + e.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 123) + result[0];
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), message);
        return result[0];
    }

    /**
     * Builds the same JSON as getUnshippedOrderList, but on a new thread without blocking. The
     * result goes to unshippedCallback if one is set. If building the JSON throws, the callback
     * gets -1 and an empty array instead.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            public void run() {
                // 1 when unshipped orders were found, 0 when the list is empty
                int status = 0;
                JSONObject json = new JSONObject();
                List<UnshippedOrder> orders = RemoteConfigManager.getInstance().requestConfigList();
                try {
                    if ((orders == null) || (orders.size() == 0)) {
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), -1);
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 24), new JSONArray());
                    } else {
                        JSONArray array = new JSONArray();
                        int i = 0;
                        while (i < orders.size()) {
                            JSONObject item = new JSONObject();
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 226), orders.get(i).getOrderId());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), orders.get(i).getTradeId());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), orders.get(i).getFeeIndex());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), orders.get(i).getPrice());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), orders.get(i).getPayType());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 132), orders.get(i).getItemName());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), orders.get(i).getCreateTime());
                            array.put(i, item);
                            i++;
                        }
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 15), 200);
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), array);
                        status = 1;
                    }
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 230) + json.toString());
                    // The callback runs on the worker thread, not on the main thread.
                    if (PayManager.getUnshippedCallback(PayManager.this) != null) {
                        PayManager.getUnshippedCallback(PayManager.this).onUnshippedOrders(status, json.toString());
                    }
                }
                catch (JSONException e) {
                    // A fallback object with -1 and an empty array is built, so the callback still
                    // hears of the failure.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 114), -1);
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), new JSONArray());
                        if (PayManager.getUnshippedCallback(PayManager.this) != null) {
                            PayManager.getUnshippedCallback(PayManager.this).onUnshippedOrders(-1, jsonObject.toString());
                            return;
                        }
                    }
                    catch (JSONException e1) {
                        return;
                    }
                }
            }
        }).start();
    }

    public void init(Context context) {
        SdkController.getSdkInstance().init(context);
    }

    public boolean isCertificationed() {
        return SdkController.getSdkInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return SdkController.getSdkInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkController.getSdkInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return SdkController.getSdkInstance().openAppraise();
    }

    public void openCertification(SdkController.CertificationListener listener) {
        SdkController.getSdkInstance().openCertification(listener);
    }

    public void openExitGame() {
        SdkController.getSdkInstance().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return SdkController.getSdkInstance().openMarket(packageName);
    }

    public void openMoreGame() {
        SdkController.getSdkInstance().openMoreGame();
    }

    /**
     * Prices the order from the default fee table. An unknown code, or no table, places no order.
     */
    public void orderPay(int code) {
        orderPay(code, "");
    }

    /**
     * The shorter overloads fill in the default pay type and empty strings, and all end in
     * PayReporter.placeOrder.
     */
    public void orderPay(int code, int price) {
        orderPay(code, price, getDefaultPayType(), "");
    }

    public void orderPay(int code, int price, int payType, String paramString1) {
        PayReporter.placeOrder(code, price, payType, paramString1, "");
    }

    public void orderPay(int code, int price, int payType, String paramString1, String paramString2) {
        PayReporter.placeOrder(code, price, payType, paramString1, paramString2);
    }

    // 下单
    public void orderPay(int code, int price, int payType, String paramString1, String paramString2, int paramInt4, String paramString3, String paramString4, String paramString5, String paramString6) {

        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 182));

        // orderTempInfo is filled before the listener is registered, because the listener copies
        // whatever orderTempInfo holds when the id arrives. If another order call replaces it
        // first, the newer values are the ones saved.
        this.orderTempInfo = buildOrderParams(code, price, payType, paramString1, paramString2, paramInt4, paramString3, paramString4);

        HashMap eventParams = new HashMap();
        // The first two event values come from az.
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 246), az.bsEyGk());
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), az.GdDLLixOUbONgpqN());

        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), paramString1);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), paramString2);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), price + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 168), paramInt4 + "");
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), paramString4);

        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), payType + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 100), paramString3);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 231), paramString5);

        // The current time in milliseconds, as text, is stored in orderTempInfo.
        String deviceId = String.valueOf(System.currentTimeMillis());

        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 193), deviceId);

        AnalyticsDispatcher.getInstance()
                .event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 215), eventParams);


        // The listener keeps an id only when it is longer than one character and orderTempInfo is
        // not empty. It then adds the id to orderTempInfo and has putPayMap save a copy under that
        // id. A failure leaves everything unchanged.
        setTradeIdListener(new SdkController.FailableCallback() {
            public void onSuccess(TrackParams params) {
                String orderId = params.getDeviceId();
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 36) + orderId);
                if ((orderId != null) && (orderId.length() > 1)) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 18));
                    if ((PayManager.getTempInfo(PayManager.this) != null) && (!PayManager.getTempInfo(PayManager.this).isEmpty())) {
                        PayManager.getTempInfo(PayManager.this).put(Base64DecryptUtils.decrypt(new byte[]{}, 1), orderId);
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 59) + orderId);
                        PayManager.this.putPayMap(orderId, PayManager.getTempInfo(PayManager.this));
                    }
                }
            }

            public void onFail() {
            }
        });
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 208));
        // The order is placed through orderPay(code, String), which prices it from the default fee
        // table with the default pay type. The price and payType given here only go into the
        // records and the event.
        orderPay(code, paramString6);
    }

    public void orderPay(int code, int price, String paramString) {
        orderPay(code, price, getDefaultPayType(), paramString);
    }

    public void orderPay(int code, String paramString) {
        ConfigXmlParser feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            ConfigXmlParser.ConfigItem fee = feeInfo.findItemByCode(code);
            if (fee != null) {
                orderPay(code, fee.getPrice(), getDefaultPayType(), paramString);
            }
        }
    }

    /**
     * Reads each value from paramHashMap by its key, using "0" for a missing number and "" for a
     * missing text; one text has its own default. A number that is present but not numeric throws
     * NumberFormatException before anything is recorded.
     */
    public void orderPay(int paramInt, HashMap<String, String> paramHashMap) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 206));
        int code = Integer.parseInt(paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 117)) == null ? "0" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 117)));
        String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 203) + code;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 110), str2);
        int price = Integer.parseInt(paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 133)) == null ? "0" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 193) + price;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 248), str2);
        int payType = Integer.parseInt(paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 120)) == null ? "0" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 120)));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 22) + payType;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5), str2);
        String str3 = paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 33)) == null ? "" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 33));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 56) + str3;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 78), str2);
        String str4 = paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 226)) == null ? "" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 226));
        int m = Integer.parseInt(paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 218)) == null ? "0" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 218)));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 90) + m;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 182), str2);
        String str5 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 86)) == null ? "" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        str2 = HexDecryptUtils.decrypt(new byte[]{}, 232) + str5;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163), str2);
        String str6 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 105)) == null ? "" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        str2 = HexDecryptUtils.decrypt(new byte[]{}, 11) + str6;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 120), str2);
        String str7 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 137)) == null ? "" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 137));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 222) + str7;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160), str2);
        String str8 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 237)) == null ? "" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 237));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 81) + str8;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 128), str2);
        String str9 = paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 14)) == null ? "" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 14));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 249) + str9;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 85), str2);
        String str10 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 154)) == null ? "" : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 46) + str10;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 44), str2);
        String str11 = paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 99)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 42) : paramHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 99));
        str2 = HexDecryptUtils.decrypt(new byte[]{}, 79) + str11;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 159), str2);
        String str12 = paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 214)) == null ? "" : paramHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 214));
        str2 = HexDecryptUtils.decrypt(new byte[]{}, 44) + str12;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 190), str2);
        // paramInt 0 keeps the price from the map. Any other value reprices from the default fee
        // table and writes the price and name back into paramHashMap, and the fee's address only
        // when str8 is empty. An unknown code returns without ordering. A missing table keeps the
        // map's values.
        if (paramInt == 0) {
            str2 = Base64DecryptUtils.decrypt(new byte[]{}, 37) + paramInt;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 172), str2);
        } else {
            str2 = Base64DecryptUtils.decrypt(new byte[]{}, 216) + paramInt;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15), str2);
            ConfigXmlParser feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                ConfigXmlParser.ConfigItem fee = feeInfo.findItemByCode(code);
                if (fee == null) {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 128));
                    return;
                }
                price = fee.getPrice();
                String str13 = fee.getName();
                String str14 = Integer.toString(price);
                paramHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), str14);
                paramHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 166), str13);
                if ((str8 == null) || (str8.length() <= 0)) {
                    String str15 = fee.getAddress();
                    paramHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), str15);
                }
            }
        }
        // Built after repricing, so the saved record has the fee table's price when one was used.
        this.orderTempInfo = buildOrderParams(code, price, payType, str3, str4, m, str5, str6);

        HashMap eventParams = new HashMap();
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), az.bsEyGk());
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 22), az.GdDLLixOUbONgpqN());
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), str3);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 181), str4);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 120), price + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 5), m + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 233), str6);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), payType + "");
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), str5);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 37), str11);
        // str12 is parsed into extra event parameters and kept in orderTempInfo. If parsing fails,
        // the error is logged and neither is changed.
        if ((str12 != null) && (str12.length() > 0)) {
            try {
                eventParams.putAll(PrefsUtils.parseStringMap(str12));
                this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 235), str12);
            }
            catch (Exception localException) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 182) + localException.toString());
            }
        }
        str2 = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 149), str2);
        // The event is sent before the trade id listener is registered and before the order is
        // placed.
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 115), eventParams);

        setTradeIdListener(new SdkController.FailableCallback() {
            public void onSuccess(TrackParams params) {
                String orderId = params.getDeviceId();
                // Same rule as the other listener: the id must be longer than one character and
                // orderTempInfo must not be empty.
                if ((orderId != null) && (orderId.length() > 1) && (PayManager.getTempInfo(PayManager.this) != null) && (!PayManager.getTempInfo(PayManager.this).isEmpty())) {
                    PayManager.getTempInfo(PayManager.this).put(Base64DecryptUtils.decrypt(new byte[]{}, 146), orderId);
                    PayManager.this.putPayMap(orderId, PayManager.getTempInfo(PayManager.this));
                }
            }

            public void onFail() {
            }
        });
        // Submits a copy of paramHashMap as JSON, including any price, name and address written
        // above, so the caller's map is not changed by orderPay(Map).
        orderPay(new HashMap(paramHashMap));
    }

    /**
     * A null map does nothing. The pay type key is filled with the default when absent, and that
     * put changes the map passed in. The whole map then goes to PayReporter as JSON text.
     */
    public void orderPay(Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), getDefaultPayType());
            }
            PayReporter.submitOrderJson(new JSONObject(params).toString());
            return;
        }
    }
    /**
     * Reloads payMaps from preferences when it is null or empty, and starts a new map if nothing
     * is stored. It then saves orderInfo under orderId and rewrites the whole map to preferences.
     */
    public void putPayMap(String orderId, HashMap<String, String> orderInfo) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        if ((this.payMaps == null) || ((this.payMaps != null) && (this.payMaps.isEmpty()))) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 141));
            this.payMaps = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 252));
            if (this.payMaps == null) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 187));
                this.payMaps = new HashMap<>();
            } else {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 24));
            }
        }
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 205));
        // A shallow clone, so later changes to orderTempInfo do not alter the saved entry.
        HashMap info = (HashMap) orderInfo.clone();
        this.payMaps.put(orderId, info);
        HashMap storedMaps = new HashMap();
        Iterator iterator = this.payMaps.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            info = this.payMaps.get(key);
            storedMaps.put(key, new JSONObject(info));
        }
        if (!storedMaps.isEmpty()) {

            PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 252), storedMaps);
        }
    }

    public void setCCertificationListener(SdkController.CertificationListener certificationListener) {
        SdkController.getSdkInstance().setCCertificationListener(certificationListener);
    }

    public void setGameExitCallback(Runnable callback) {
        SdkController.getSdkInstance().setExitGameListener(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        SdkController.getSdkInstance().setOpenExitGameCallback(callback);
    }

    public void setPayResultCallback(SdkController.OrderHandler handler) {
        PayReporter.setPayResultListener(handler);
    }
    /**
     * Hands the listener to PayReporter.addTradeIdListener.
     */
    public void setTradeIdListener(SdkController.FailableCallback listener) {
        PayReporter.addTradeIdListener(listener);
    }
    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * The SdkController call is posted to the main thread through MainThreadRunner.
     */
    public void setvivoPrivilegeGame(final Runnable task) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                SdkController.getSdkInstance().setvivoPrivilegeGame(task);
            }
        });
    }

    /**
     * Shows the dialog AdModuleHolder holds; does nothing when it is null.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = AdModuleHolder.approveDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }

    /**
     * After a failed payment, offers pay plugins 11 and 10 as retries when they report isReleased.
     * The neutral button reports a failure event from orderTempInfo, finishes the original order
     * with event type 2 and closes the dialog. The positive button retries with plugin 11 and the
     * negative button with plugin 10.
     */
    public void showPayFailDialog(Context context, final TrackParams trackParams) {
        final PromoDialog localPromoDialog = new PromoDialog(context);
        SdkController controller = SdkController.getSdkInstance();
        int payType1 = 11;
        final BaseAdProvider localPlugin1 = controller.findPlugin(11);
        int payType2 = 10;
        BaseAdProvider localPlugin2 = SdkController.getSdkInstance().findPlugin(10);
        // The original app key is carried into any retry order.
        final String sessionId = trackParams.getAppKey();
        // Each retry starts from a copy of this map, so the original trackParams stays unchanged
        // until finishOrder.
        final HashMap<String, String> localMap = TrackParams.toMap(trackParams);

        localPromoDialog.setNeutralListener(new View.OnClickListener() {
            // 计费失败弹窗
            public void onClick(View view) {
                HashMap tempInfo = PayManager.this.getOrderTempInfo();
                HashMap eventParams;
                // 上报活动日志
                if ((tempInfo != null) && (!tempInfo.isEmpty())) {
                    eventParams = new HashMap();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), az.bsEyGk());
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 43), az.GdDLLixOUbONgpqN());
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 118), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 197)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 216)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 128), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 216)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 143), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 58)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 56)));
                    // Extra parameters saved with the order are merged into the event. A parse
                    // failure is only logged.
                    String extraData = (String) tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                    if ((extraData != null) && (extraData.length() > 0)) {
                        try {
                            eventParams.putAll(PrefsUtils.parseStringMap(extraData));
                        }
                        catch (Exception localException) {
                            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 110) + localException.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance()
                            .event(AdSdkHost.getHost().getContext(),
                            Base64DecryptUtils.decrypt(new byte[]{}, 246),
                            eventParams);
                }
                // Event type 2 is set and the order finished whether or not an event was reported,
                // because orderTempInfo may already be empty.
                trackParams.setEventType(2);
                SdkController.getSdkInstance().finishOrder(trackParams);
                localPromoDialog.dismiss();
            }
        });

        // Counts the plugins available for a retry. payType1 becomes 0 when plugin 11 is not
        // available.
        int count = 0;

        if ((localPlugin1 != null) && (localPlugin1.isReleased())) {
            // The retry copy gets version 2 and the plugin number as its offset, and the button
            // listener puts that offset into the new order map.
            final TrackParams localNewParams1 = new TrackParams(localMap);
            localNewParams1.setVersion(2);
            localNewParams1.setOffset(11);
            localPromoDialog.setPositiveListener(new View.OnClickListener() {
                public void onClick(View view) {
                    localPromoDialog.dismiss();
                    HashMap<String, Object> params = new HashMap();
                    // The retry order carries total, page count, the original app key, the offset
                    // and the session id, and goes through orderPay(Map).
                    Integer total = localNewParams1.getTotal();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), total);
                    Integer pagecount = localNewParams1.getPageCount();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), pagecount);
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), sessionId);
                    Integer offset = localNewParams1.getOffset();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), offset);
                    String sessionID = localNewParams1.getSessionId();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 166), sessionID);
                    orderPay(params);
                }
            });
            count = 1;
        } else {
            payType1 = 0;
        }


        if ((localPlugin2 != null) && (localPlugin2.isReleased())) {
            final TrackParams localNewParams2 = new TrackParams(localMap);
            localNewParams2.setVersion(2);
            localNewParams2.setOffset(10);
            localPromoDialog.setNegativeListener(new View.OnClickListener() {
                public void onClick(View view) {
                    localPromoDialog.dismiss();
                    HashMap<String, Object> localHashMap = new HashMap<>();
                    Integer params = localNewParams2.getTotal();
                    localHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), params);
                    Integer pageCount = localNewParams2.getPageCount();
                    localHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), pageCount);
                    localHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 207), sessionId);
                    Integer offset = localNewParams2.getOffset();
                    localHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 120), offset);
                    String sessionID = localNewParams2.getSessionId();
                    localHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 166), sessionID);
                    orderPay(localHashMap);
                }
            });
            count++;
        } else {
            // Falls back to payType1: 11 when only plugin 11 is available, and 0 when neither is.
            payType2 = payType1;
        }

        // Two plugins show the dialog so that the user can choose. Exactly one places the order at
        // once with that plugin's type: only plugin 10 gives count 1 and payType2 10. With none,
        // nothing happens, and the neutral failure handling does not run.
        if (count > 1) {
            localPromoDialog.show();
        } else if (count == 1) {
            PayReporter.placeOrder(trackParams.getTotal(), trackParams.getPageCount(), payType2, trackParams.getSessionId(), trackParams.getUserId());
        }
    }

    /**
     * status is 1, 0 or -1, as set by getUnshippedOrderListInThread, and ordersJson holds the
     * order list.
     */
    public static abstract interface UnshippedCallback {
        public abstract void onUnshippedOrders(int status, String ordersJson);
    }
}
