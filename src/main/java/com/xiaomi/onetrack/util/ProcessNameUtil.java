/*
 * Chooses a process name: the recorded one when present, otherwise the running process's own name.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.text.TextUtils;

public class ProcessNameUtil {

    /** The recorded process name, else the current one. */
    public static String fromRecord(String record) {
        // An empty or null record falls back to Application.getProcessName, which needs API level
        // 28 or later.
        return TextUtils.isEmpty(record) ? Application.getProcessName() : record;
    }
}
