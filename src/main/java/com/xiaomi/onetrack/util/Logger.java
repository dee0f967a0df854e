package com.xiaomi.onetrack.util;

/** The SDK's logger under another name: see Logger2. */
public class Logger extends Logger2 {
}
