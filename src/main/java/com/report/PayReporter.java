/*
 * Writes pay events to AppLog under the PayReport tag. For a provider it logs the platform id and
 * text. For an order it logs only the number of fields, never their values.
 */
package com.report;

import java.util.Map;

import app.util.AppLog;

/** The pay event log: which provider is in use, and the orders the server confirmed. */
public final class PayReporter {
    private static final String TAG = "PayReport";

    private PayReporter() {
    }

    public static void reportProvider(int platformId, String info) {
        AppLog.debug(TAG, "provider " + platformId + " " + info);
    }

    public static void reportOrder(Map<String, String> order) {
        // A null order map throws a NullPointerException here.
        AppLog.debug(TAG, "order " + order.size() + " fields");
    }
}
