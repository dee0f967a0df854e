/*
 * Stand-in for an ad SDK's event action-type enum (outside code, not served): the constant the tree uses; a() gives
 * the text the event JSON carries, the constant's name in lower case.
 */
package com.bytedance.a.a;

import java.util.Locale;

public enum a_2 {
    CLICK;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
