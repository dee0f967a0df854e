/*
 * Stand-in for an ad SDK's event value-type enum (outside code, not served): the constant the tree uses; a() gives
 * the text the event JSON carries, the constant's name in lower case.
 */
package com.bytedance.a.a;

import java.util.Locale;

public enum c_2 {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
