package com.event.bridge;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventBridge {
    private static Listener listener;
    public static void setListener(Listener listener2) {
        listener = listener2;
    }

    public static void dispatchEvent(int cmd, String content, String extra) {
        Listener current = listener;
        if (current != null) {
            current.onEvent(cmd, content, extra);
        } else {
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

    public interface Listener {
        void onEvent(int cmd, String content, String extra);
    }
}
