/*
 * Appends one string to another with a decoded separator, but only while the combined length stays
 * within a limit read from settings, defaulting to 2000. Over the limit, it logs, reports an event
 * code and returns the first string unchanged. The two append methods differ only in settings key,
 * separator, log text and report code. isAllowed delegates to StringUtils.matches with two decoded
 * arguments.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.ReportManager;

/**
 * 限制长度的字符串拼接工具类
 */
public class LimitedStringConcat {

    /**
     * 拼接字符串，并限制长度
     */
    public static String appendWithinLimit(String baseString, String appendString) {
        // If either side is null or empty the base comes back as is, with no log or report.
        if (TextUtils.isEmpty(baseString) || TextUtils.isEmpty(appendString)) {
            return baseString;
        }
        // The limit is read on every call, so a changed setting applies at once.
        int maxLength = PluginContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 250), 2000);
        // Only the two input lengths are compared, not the separator, so the result can exceed the
        // limit by the separator's length: base 1500 plus append 500 against 2000 passes and is
        // joined.
        if (baseString.length() + appendString.length() <= maxLength) {
            return StringUtils.join(baseString, Base64DecryptUtils.decrypt(new byte[]{}, 95), appendString);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                    Base64DecryptUtils.decrypt(new byte[]{}, 190), baseString, appendString);
            // Event 100022 marks a dropped append; the caller still gets baseString.
            ReportManager.report(100022, null);
            return baseString;
        }
    }

    public static boolean isAllowed(String str) {
        return StringUtils.matches(str, HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 123));
    }

    /**
     * 安全拼接字符串，超限则上报并忽略
     */
    public static String appendSafely(String original, String addition) {
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(addition)) {
            return original;
        }
        int safeLimit = PluginContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 144), 2000);
        // The same length rule applies: 1990 plus 20 is 2010, over a 2000 limit, so addition is
        // dropped.
        if (original.length() + addition.length() <= safeLimit) {
            return StringUtils.join(original, Base64DecryptUtils.decrypt(new byte[]{}, 96), addition);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    Base64DecryptUtils.decrypt(new byte[]{}, 93), original, addition);
            // Code 100162 tells this path apart from appendWithinLimit's report.
            ReportManager.report(100162, null);
            return original;
        }
    }
}
