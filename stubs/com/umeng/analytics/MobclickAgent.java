/*
 * Stand-in for the Umeng analytics SDK's event API (outside code, not served). It sends nothing: it records each call
 * it is given, in order, as text (method, then arguments), for the host to read back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each method only adds one line of text (the method name, then its arguments, separated by
 * spaces) to calls and ignores the Context, unlike Umeng's MobclickAgent, which collects events
 * and reports them.
 */
public class MobclickAgent {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public enum PageMode {
        LEGACY_MANUAL
    }

    private static void record(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(text.length() == 0 ? "" : " ").append(part);
        }
        calls.add(text.toString());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue", eventId, params, value);
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }
}
