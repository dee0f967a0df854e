/* Stand-in for the game engine's channel bridge (outside code: a native library not in the tree); records the channel. */
package com.bridge;

public final class ChannelBridge {
    public static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}
