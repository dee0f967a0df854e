/*
 * Forwards game and analytics events to the AnalyticsDispatcher singleton through static methods,
 * one dispatcher call per method with the arguments passed on unchanged. Methods that need an
 * Android Context get it on every call from AdSdkHost.getHost(), so they depend on that host being
 * available when they run. The class keeps no state. Any ordering, such as page start before page
 * end or sign-in before sign-out, is left to callers and the dispatcher.
 */
package com.evtelin;

import com.selvodor.ui.AnalyticsDispatcher;

import app.startup2.AdSdkHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Final and made only of static methods, so callers use it without creating an instance.
 */
public final class TrackingBridge {
    /**
     * The map goes through as-is together with the host's current Context, so later changes the
     * caller makes to the same HashMap object are not guarded against here.
     */
    public static void trackEventWithParams(String event_name, HashMap<String,String> parmas) {
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), event_name, parmas);
    }

    public static void trackPurchase(String in_app_ID,int transaction_num,double price) {
        AnalyticsDispatcher.getInstance().buy(in_app_ID,transaction_num,price);

    }

    public static void signOutProfile(){
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    /**
     * Full payment form with method, VIP and region. trackPaymentAmount is the shorter overload
     * that leaves out the method and VIP values.
     */
    public static void trackPayment(double pay_total, String pay_method, int vip, double player_level, int region){

        AnalyticsDispatcher.getInstance().pay(pay_total, pay_method,vip,player_level,region);
    }

    public static void trackLevelFailed(String failedID, String failedReason){
        AnalyticsDispatcher.getInstance().failLevel(failedID,failedReason);
    }

    /**
     * Same as trackEventWithParams, plus an integer value that is handed to the dispatcher's
     * eventValue.
     */
    public static void trackEventValue(String event_name, HashMap<String,String> attributes, int value){
        AnalyticsDispatcher.getInstance().eventValue(AdSdkHost.getHost().getContext(), event_name, attributes,value);
    }

    /**
     * Only the map's keys are used and its values are ignored. For {"a":"1","b":"2"} the
     * dispatcher gets a list holding "a" and "b", in HashMap iteration order, which is
     * unspecified. A null map throws NullPointerException at keySet.
     */
    public static void setFirstLaunchEvents(HashMap<String,String> events){
        Set<String> set = events.keySet();
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(set);
        AnalyticsDispatcher.getInstance().setFirstLaunchEvent(AdSdkHost.getHost().getContext(), keys);
    }

    public static void trackEvent(String eventName){
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), eventName);
    }

    public static void signInProfile(String playerId,String pid){
        AnalyticsDispatcher.getInstance().profileSignIn(playerId,pid);
    }

    /**
     * Takes attributes as a single String rather than a map, which selects a different event
     * overload on the dispatcher.
     */
    public static void trackNamedEvent(String event_name, String attributes){
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), event_name, attributes);
    }

    public static void trackItemUse(String itemID, int itemNum, double virtualCurrencyAmount){
        AnalyticsDispatcher.getInstance().use(itemID, itemNum,virtualCurrencyAmount);
    }

    /**
     * Despite the "2" suffix, this simply forwards to the dispatcher's setPlayerLevel.
     */
    public static void setPlayerLevel2(int plyer_level){
        AnalyticsDispatcher.getInstance().setPlayerLevel(plyer_level);
    }

    public static void trackBonus(String itemID, int itemNum,  double virtualCurrencyAmount,int triggerID){
        AnalyticsDispatcher.getInstance().bonus(itemID, itemNum, virtualCurrencyAmount,triggerID);
    }

    public static void trackPageStart(String pageID){
        AnalyticsDispatcher.getInstance().onPageStart(pageID);
    }

    /**
     * Single-argument sign-in, unlike signInProfile, which also passes a second id.
     */
    public static void signInProfileId(String playerId){
        AnalyticsDispatcher.getInstance().profileSignIn(playerId);
    }

    /**
     * Bonus overload without an item id or count, carrying only the amount and trigger.
     */
    public static void trackBonusAmount(double virtualCurrencyAmount,int triggerID){
        AnalyticsDispatcher.getInstance().bonus(virtualCurrencyAmount,triggerID);
    }

    public static void trackPaymentAmount(double pay_total, double player_level, int region){
        AnalyticsDispatcher.getInstance().pay(pay_total, player_level,region);
    }

    public static void trackPageEnd(String pageID){
        AnalyticsDispatcher.getInstance().onPageEnd(pageID);
    }

    public static void trackLevelStarted(String levelID){
        AnalyticsDispatcher.getInstance().startLevel(levelID);
    }

    public static void trackLevelFinished(String lel_name,String extra){
        AnalyticsDispatcher.getInstance().finishLevel(lel_name, extra);
    }

}
