/*
 * Stand-in for the Umeng game analytics API (outside code, not served). It sends nothing: it records each call it is
 * given, in order, as text (method, then arguments), for the host to read back.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each method only adds a line such as "pay 6.0 60.0 1" to calls and sends nothing, unlike Umeng's
 * UMGameAgent, which reports the game event.
 */
public class UMGameAgent {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(text.length() == 0 ? "" : " ").append(part);
        }
        calls.add(text.toString());
    }

    public static void init(Context context) {
        record("init");
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }
}
