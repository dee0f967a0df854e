/*
 * Offers a payment dialog as an ad provider at position 13 on platform 2, and reports what the
 * user does with it to AnalyticsDispatcher. isAvailable puts the provider into its released state
 * after a successful load, and loadAd acts only in that state, otherwise answering with event type
 * -2 through handleResult. loadAd builds the dialog with buildDialog, then lets handleChannel11
 * and handleChannel10 wire the positive and negative buttons to the plugins registered under ids
 * 11 and 10, and shows the dialog only when both succeed. Each button click copies the request
 * into a map for PayManager.orderPay. The show path and every click path send an analytics event
 * built from PayManager's temporary order info when that info is non-empty.
 */
package com.j.pa;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.PayReporter;
import com.platform.provider.BaseAdProvider;
import com.selvodor.ui.AnalyticsDispatcher;
import com.reyun.tracking.utils.az;

import app.dialog.PopupDialog;
import app.dialog.TrackParams;
import app.dialog.PayManager;
import app.dialog.SdkController;
import app.util.AppLog;
import app.util.PrefsUtils;
import app.startup2.AdSdkHost;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps no fields of its own, so its state lives in BaseAdProvider (isReleased, load, release) and
 * every call reads the shared singletons SdkController, PayManager, AdSdkHost and
 * AnalyticsDispatcher.
 */
public class OrderPayPlugin extends BaseAdProvider {

    @Override
    public String getAdId() {
        return HexDecryptUtils.decrypt(new byte[]{}, 205);
    }

    @Override
    public int getAdPosition() {
        return 13;
    }

    @Override
    public int getPlatformId() {
        return 2;
    }

    /**
     * Once released, the provider counts as available without loading again, so repeated calls
     * after the first success have no further side effects here.
     */
    @Override
    public boolean isAvailable(Context context) {
        if (isReleased()) {
            return true;
        }
        // After a successful load the controller is notified before release() is called. A failed
        // load returns false without touching the state, so a later call tries load again.
        if (load(context)) {
            SdkController.getSdkInstance().notifyProvider(this);
            release();
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(Activity activity, TrackParams params) {
        // Requests made before the provider is released are answered at once with event type -2
        // and go no further.
        if (!isReleased()) {
            params.setEventType(-2);
            handleResult(params);
            return;
        }

        // The dialog is built first because both channel handlers attach their click listeners to
        // it.
        final PopupDialog popup = buildDialog(params);
        // Each handler is called into its own variable before the test, so both run even when the
        // first fails. A handler returns false, and attaches nothing, when its plugin is missing
        // or not released.
        final boolean success = handleChannel11(popup, params);
        final boolean channel10Ready = handleChannel10(popup, params);
        // Worked cases: both true shows the dialog; exactly one true skips the dialog and calls
        // PayReporter.placeOrder with 11 if channel 11 was wired, else 10; both false ends with
        // event type 1.
        if (channel10Ready && success) {
            popup.show();
            // The show event is sent only when PayManager holds non-empty temporary order info. A
            // null or empty map skips analytics, but the dialog stays shown.
            HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
            if(map != null && !map.isEmpty()) {
                HashMap<String, String> extMap = new HashMap<>();
                String trackingInfo = az.bsEyGk();
                // The two values read from az are added first, then five values are copied from
                // the order info under new keys. A key missing from the order info puts null into
                // the event map.
                extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 248), trackingInfo);
                String trackingDetail = az.GdDLLixOUbONgpqN();
                extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 87), trackingDetail);
                String firstValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 221), firstValue);
                String secondValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 127));
                extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), secondValue);
                String thirdValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 168));
                extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), thirdValue);
                String fourthValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 40));
                extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), fourthValue);
                String fifthValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 47));
                extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), fifthValue);
                String extraInfo = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 98));
                // The optional extra field is parsed into further entries that are merged last, so
                // they overwrite any earlier entry with the same key. A parse failure is logged,
                // and the event is still sent without those entries.
                if(extraInfo != null && extraInfo.length() > 0){
                    try{
                        HashMap<String, String> infoMap = PrefsUtils.parseStringMap(extraInfo);
                        extMap.putAll(infoMap);
                    }catch (Exception e){
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 75) + e.toString());
                    }
                }
                // The event uses the host context, not the Activity passed to loadAd.
                AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 182), extMap);
            }
        } else if (success || channel10Ready) {
            // Only one channel is available: report which one
            PayReporter.placeOrder(params.getTotal(), params.getPageCount(), success ? 11 : 10, params.getSessionId(), params.getUserId());
        } else {
            // Neither channel can take the order, so the request ends with event type 1.
            params.setEventType(1);
            handleResult(params);
        }
    }

    /**
     * Builds the dialog with the page count and app key from params and wires a control found by
     * resource name to report and dismiss. It then sets progress from the timeout. Returns null
     * when the dialog has no window, before any listener or progress is set.
     */
    public final PopupDialog buildDialog(TrackParams params) {
        final PopupDialog popup = new PopupDialog(AdSdkHost.getHost().getContext(), params.getPageCount(), params.getAppKey());
        // Back presses and outside touches don't cancel the dialog, so it closes through the
        // dismiss() calls in the click handlers below and in the channel listeners.
        popup.setCancelable(false);
        popup.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 157));
        if(popup.getWindow() == null) {
            return null;
        }
        Window window = popup.getWindow();
        Resources res = AdSdkHost.getHost().getContext().getResources();
        String packageName = az.yreI();
        // The control is looked up by resource name and type in the package given by az, first as
        // an ImageButton. When none is found, the ImageView branch below is tried.
        ImageButton btn = (ImageButton)window.findViewById(res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 214), packageName));
        if(btn != null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends its event only when order info is non-empty. It then reports
                    // event type 2 and dismisses, and those last two steps happen even when there
                    // is no order info.
                    HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                    if(map != null && !map.isEmpty()) {
                        HashMap<String, String> extMap = new HashMap<>();
                        String trackingInfo = az.bsEyGk();
                        extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), trackingInfo);
                        String trackingDetail = az.GdDLLixOUbONgpqN();
                        extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), trackingDetail);
                        String firstValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 227));
                        extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 204), firstValue);
                        String secondValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 182));
                        extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 29), secondValue);
                        String thirdValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                        extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), thirdValue);
                        String fourthValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 240));
                        extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), fourthValue);
                        String fifthValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                        extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), fifthValue);
                        // Unlike the show event in loadAd, this click event copies six order
                        // fields instead of five.
                        String sixthValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                        extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 157), sixthValue);
                        String extraInfo = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                        if(extraInfo != null && extraInfo.length() > 0){
                            try{
                                HashMap<String, String> infoMap = PrefsUtils.parseStringMap(extraInfo);
                                extMap.putAll(infoMap);
                            }catch (Exception e){
                                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 160) + e.toString());
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 54), extMap);
                    }
                    // handleResult runs before dismiss(), so the result is reported while the
                    // dialog is still attached.
                    params.setEventType(2);
                    handleResult(params);
                    popup.dismiss();
                }
            });
        }else {
            // The lookup repeats with a different resource name and type, this time looking for an
            // ImageView.
            window = popup.getWindow();
            res = AdSdkHost.getHost().getContext().getResources();
            packageName = az.yreI();
            ImageView iv = (ImageView) window.findViewById(res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 161), packageName));
            // This debug line is written whenever the ImageButton is missing, whether or not the
            // ImageView is found.
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 80));
            if(iv != null) {
                // Same sequence as the ImageButton listener: an event with six order fields plus
                // parsed extra entries, then event type 2, handleResult and dismiss.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 60));
                        HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                        if (map != null && !map.isEmpty()) {
                            HashMap<String, String> extMap = new HashMap<>();
                            String trackingInfo = az.bsEyGk();
                            extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), trackingInfo);
                            String trackingDetail = az.GdDLLixOUbONgpqN();
                            extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 121), trackingDetail);
                            String firstValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 109));
                            extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), firstValue);
                            String secondValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                            extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 38), secondValue);
                            String thirdValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                            extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), thirdValue);
                            String fourthValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 142));
                            extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 165), fourthValue);
                            String fifthValue = (String)map.get(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                            extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), fifthValue);
                            String sixthValue = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 209));
                            extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), sixthValue);
                            String extraInfo = (String)map.get(HexDecryptUtils.decrypt(new byte[]{}, 85));
                            if(extraInfo != null && extraInfo.length() > 0){
                                try{
                                    HashMap<String, String> infoMap = PrefsUtils.parseStringMap(extraInfo);
                                    extMap.putAll(infoMap);
                                }catch (Exception e){
                                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 154) + e.toString());
                                }
                            }
                            AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 5), extMap);
                        }
                        params.setEventType(2);
                        handleResult(params);
                        popup.dismiss();
                    }
                });
            }
        }
        // Progress is set from the request timeout on every path that returns the dialog, even
        // when neither control was found and no click listener was attached.
        popup.setProgress(params.getTimeout());
        return popup;
    }
    
    /**
     * Wires the negative button to the plugin registered under id 10 and returns true. Returns
     * false, with nothing wired, when that plugin is missing or not released.
     */
    public final boolean handleChannel10(final PopupDialog popup, final TrackParams params) {
        final BaseAdProvider adProvider = SdkController.getSdkInstance().findPlugin(10);
        if (adProvider == null || !adProvider.isReleased()) {
            return false;
        }
        // When plugin 10 reports any result, the dialog is dismissed.
        adProvider.setListener(new AdListener() {
            @Override
            public void onAdResult(TrackParams adObject) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        // The request is copied through a map, so version 2 and offset 10 are set on a new
        // TrackParams object rather than on params.
        HashMap<String, String> map = TrackParams.toMap(params);
        final TrackParams trackParams = new TrackParams(map);
        trackParams.setVersion(2);
        trackParams.setOffset(10);
        
        popup.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order map mixes Integer and String values. Total, page count, offset,
                // session and user come from the copy, while the app key is read from the original
                // params.
                Map<String, Object> map = new HashMap<>();
                Integer total = trackParams.getTotal();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), total);
                Integer pageCount = trackParams.getPageCount();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), pageCount);
                String appKey = params.getAppKey();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 207), appKey);
                Integer offset = trackParams.getOffset();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 120), offset);
                String sessionId = trackParams.getSessionId();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 166), sessionId);
                String userId = trackParams.getUserId();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 88), userId);
                HashMap<String, String> headers = trackParams.getHeaders();
                // Header entries are added after the fixed fields, so a header whose key matches
                // one of them overwrites it.
                if(headers != null && !headers.isEmpty()) {
                    Iterator<String> iterator = headers.keySet().iterator();
                    String headerKey;
                    while(iterator.hasNext()) {
                        headerKey = (String)iterator.next();
                        map.put(headerKey, headers.get(headerKey));
                    }
                }
                // orderPay runs before the temporary info is read, so the event below reflects
                // whatever PayManager holds after the order call.
                PayManager.getInstance().orderPay(map);
                HashMap<String, String> orderInfo = PayManager.getInstance().getOrderTempInfo();
                if(orderInfo != null && !orderInfo.isEmpty()) {
                    HashMap<String, String> extMap = new HashMap<>();
                    String trackingInfo = az.bsEyGk();
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), trackingInfo);
                    String trackingDetail = az.GdDLLixOUbONgpqN();
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), trackingDetail);
                    String firstValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), firstValue);
                    String secondValue = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 228));
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 56), secondValue);
                    String thirdValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), thirdValue);
                    String fourthValue = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 18));
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 45), fourthValue);
                    String fifthValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), fifthValue);
                    // The channel number is added as the text "10", which tags this event as
                    // coming from the negative button.
                    String channelText = String.valueOf(10);
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), channelText);
                    String extraInfo = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 139));
                    if(extraInfo != null && extraInfo.length() > 0){
                        try{
                            HashMap<String, String> infoMap = PrefsUtils.parseStringMap(extraInfo);
                            extMap.putAll(infoMap);
                        }catch (Exception e){
                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 236)+e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 137), extMap);
                }
            }
        });
        return true;
    }
    
    /**
     * Does what handleChannel10 does, but for plugin id 11 and the positive button. Offset 11 goes
     * into the copy and "11" goes into the event.
     */
    public final boolean handleChannel11(final PopupDialog popup, final TrackParams params) {
        final BaseAdProvider adProvider = SdkController.getSdkInstance().findPlugin(11);
        if (adProvider == null || !adProvider.isReleased()) {
            return false;
        }
        adProvider.setListener(new AdListener() {
            @Override
            public void onAdResult(TrackParams adObject) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        HashMap<String, String> map = TrackParams.toMap(params);
        final TrackParams trackParams = new TrackParams(map);
        trackParams.setVersion(2);
        trackParams.setOffset(11);
        
        popup.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are the same as in the channel 10 order map, so the orders from the two
                // buttons differ in their offset value, 11 here against 10 there.
                Map<String, Object> map = new HashMap<>();
                Integer total = trackParams.getTotal();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), total);
                Integer pageCount = trackParams.getPageCount();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), pageCount);
                String appKey = params.getAppKey();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 207), appKey);
                Integer offset = trackParams.getOffset();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 120), offset);
                String sessionId = trackParams.getSessionId();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 166), sessionId);
                String userId = trackParams.getUserId();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 88), userId);
                HashMap<String, String> headers = trackParams.getHeaders();
                if(headers != null && !headers.isEmpty()) {
                    Iterator<String> iterator = headers.keySet().iterator();
                    String headerKey;
                    while(iterator.hasNext()) {
                        headerKey = (String)iterator.next();
                        map.put(headerKey, headers.get(headerKey));
                    }
                }
                // The click doesn't dismiss the dialog itself. Plugin 11's listener does that when
                // it reports a result.
                PayManager.getInstance().orderPay(map);
                HashMap<String, String> orderInfo = PayManager.getInstance().getOrderTempInfo();
                if(orderInfo != null && !orderInfo.isEmpty()) {
                    HashMap<String, String> extMap = new HashMap<>();
                    String trackingInfo = az.bsEyGk();
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 135), trackingInfo);
                    String trackingDetail = az.GdDLLixOUbONgpqN();
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 123), trackingDetail);
                    String firstValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), firstValue);
                    String secondValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 166));
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 103), secondValue);
                    String thirdValue = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 144));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), thirdValue);
                    String fourthValue = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                    extMap.put(HexDecryptUtils.decrypt(new byte[]{}, 220), fourthValue);
                    String fifthValue = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 61));
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), fifthValue);
                    // The channel text "11" tags this event as coming from the positive button.
                    String channelText = String.valueOf(11);
                    extMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), channelText);
                    String extraInfo = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                    if(extraInfo != null && extraInfo.length() > 0){
                        try{
                            HashMap<String, String> infoMap = PrefsUtils.parseStringMap(extraInfo);
                            extMap.putAll(infoMap);
                        }catch (Exception e){
                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 207)+e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 56), extMap);
                }
            }
        });
        return true;
    }

}
