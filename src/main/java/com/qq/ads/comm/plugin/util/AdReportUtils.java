/*
 * Reads config switches that control reporting. reportIfEnabled sends a GET for a non-empty URL
 * after a helper transforms it. The three is*Disabled methods read integer switches that default
 * to 0, and each returns true while its switch is 0.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.tencent.ams.a.a.a.a_2;

public class AdReportUtils {
    public static void reportIfEnabled(String url) {
        // The URL switch defaults to on (1).
        boolean urlFlag = PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 211), 1) != 0;
        if (urlFlag && !TextUtils.isEmpty(url)) {
            // The helper is set up again with the context and a raw config string on every call,
            // before it transforms the URL.
            a_2.a().b(PluginContext.getInstance().getContext(), PluginContext.getInstance().getConfig().getRawString(HexDecryptUtils.decrypt(new byte[]{}, 206)));
            HttpReportUtil.sendGet(a_2.a().a(url));
        }
    }

    public static boolean isLogDisabled() {
        return PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 143), 0) == 0;
    }

    public static boolean isCacheDisabled() {
        return PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 163), 0) == 0;
    }

    public static boolean isPreloadDisabled() {
        return PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 230), 0) == 0;
    }
}
