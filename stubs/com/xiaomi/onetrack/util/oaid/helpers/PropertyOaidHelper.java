/*
 * Stand-in for the analytics SDK's OAID reader through a vendor property (outside code, not in this tree): none here.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class PropertyOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
