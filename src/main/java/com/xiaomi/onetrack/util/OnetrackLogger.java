package com.xiaomi.onetrack.util;

/** The SDK's logger under another name: see Logger2. */
public class OnetrackLogger extends Logger2 {
}
