/*
 * Provides static wrappers that pass payment and event calls unchanged to the TrackingSdk
 * singleton. The instance is fetched on every call, and the private constructor keeps the class
 * from being instantiated.
 */
package com.evtelin;

import app.analytics.TrackingSdk;

import java.util.HashMap;

public final class AnalyticsFacade {

    private AnalyticsFacade() {
    }

    public static void payDetailed(double price, String currencyType, int currencyAmount, double virtualCurrencyAmount, int payChannel) {
        TrackingSdk.getInstance().pay(price, currencyType, currencyAmount, virtualCurrencyAmount, payChannel);
    }

    public static void trackEvent(String category, String action) {
        TrackingSdk.getInstance().event(category, action);
    }

    public static void trackEventWithParams(String eventName, HashMap<String, String> paramsMap) {
        TrackingSdk.getInstance().event(eventName, paramsMap);
    }

    /**
     * This overload omits the currency type and currency amount that payDetailed passes.
     */
    public static void pay2(double price, double virtualCurrencyAmount, int payChannel){
        TrackingSdk.getInstance().pay(price, virtualCurrencyAmount, payChannel);
    }

    public static native void jZgmZZekiGeNNsrS();

    /**
     * Has an empty body, so calling it has no effect on the wrappers above.
     */
    public static void initialize() {
    }
}
