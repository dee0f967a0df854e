/*
 * Carries events between Java and native code. dispatchEvent passes a command number and two
 * strings to the one registered Listener. The native static methods send calls the other way, into
 * a library that must be loaded before any of them is invoked.
 */
package com.event.bridge;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventBridge {
    /**
     * Holds only one listener. Each setListener call replaces the previous one, and passing null
     * turns dispatch into logging.
     */
    private static Listener listener;
    public static void setListener(Listener listener2) {
        listener = listener2;
    }

    public static void dispatchEvent(int cmd, String content, String extra) {
        // Read into a local once, so the null check and the call use the same reference even if
        // setListener runs in between.
        Listener current = listener;
        if (current != null) {
            current.onEvent(cmd, content, extra);
        } else {
            // With no listener the event is dropped after an error log; nothing keeps it for
            // later.
            Log.e( HexDecryptUtils.decrypt(new byte[]{}, 196),  HexDecryptUtils.decrypt(new byte[]{}, 155));
        }
    }

    public native static void HnyNOxt(String query);

    public native static void pzjgYoLxPYk(int cmd);

    public native static void NOdDOrrt(int cmd, int status);

    public native static void VOjzfo(String eventType, String eventName, String eventParam);

    public native static void wsgkYxu(String eventType, String eventName, String eventParam);

    public native static void nUPuws(int cmd, int status);

    public native static void NOzNedfAEz(String cmd);

    public native static void sJdw(String cmd);

    // The game's calls by name where several natives share one shape (served by the host's library).
    public native static void bindWx(String code, String accountID, String accountType);

    public native static void login(String token, String openId, String inviter);

    public native static void gameStart(String gameName);

    public native static void receiveAward(String mitmId);

    public native static void withDraw(String goodId);

    public native static void ticketReport(int adType, int times);

    public native static void withDrawList(int adType, int times);

    /**
     * Receives each event passed to dispatchEvent, unchanged.
     */
    public interface Listener {
        void onEvent(int cmd, String content, String extra);
    }
}
