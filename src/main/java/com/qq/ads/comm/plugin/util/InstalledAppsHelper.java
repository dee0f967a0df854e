/*
 * Turns a config string of numeric ids paired with package names into a list of the ids whose
 * packages are installed. getInstalledApps reads and splits the config, and parseAppMap builds the
 * id map. buildAppList then checks each package. The result is cached under the exact config text,
 * so the check runs again only when that text changes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.ApkManagerUtil;
import com.qq.e.comm.plugin.core.PluginContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 已安装应用信息工具类
 */
public class InstalledAppsHelper {
    /**
     * getInstalledApps writes the result before the key, so a reader that matches the key finds a
     * stored result.
     */
    public static volatile String cachedResult;
    public static volatile String cachedKey;

    /**
     * 获取应用列表结果
     *
     * @return 结果字符串，格式为以分隔符连接的整数id列表
     */
    public static String getInstalledApps() {
        try {
            Context context = PluginContext.getInstance().getContext();
            final String cfg = PluginContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 16));

            if (TextUtils.isEmpty(cfg)) {
                return "";
            }

            // 缓存内容没有失效
            if (cachedKey != null && cachedKey.equals(cfg)) {
                LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 226), new Object[0]);
                return cachedResult;
            }

            if (null == context || TextUtils.isEmpty(cfg)) {
                return "";
            }

            Map<Integer, String> appMap = parseAppMap(cfg.split(HexDecryptUtils.decrypt(new byte[]{}, 76)));
            String result = buildAppList(context, appMap);
            cachedResult = result;
            cachedKey = cfg;
            return result;
        } catch (Throwable e) {
            // Any failure, including one from the config or package checks, yields the empty
            // string and leaves the cache unchanged.
            return "";
        }
    }

    public static String buildAppList(Context context, Map<Integer, String> appMap) {
        StringBuilder sb = new StringBuilder();

        // HashMap iteration order is not fixed, so the order of ids in the result is not
        // guaranteed.
        for (Map.Entry<Integer, String> entry : appMap.entrySet()) {
            if (ApkManagerUtil.isInstalled(context, entry.getValue())) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 120)).append(entry.getKey());
            }
        }

        // A separator is written before each id, so dropping the first character removes the
        // leading one.
        if (sb.length() > 1)  // 存在匹配的元素
            return sb.substring(1);

        return "";
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseAppMap(String[] value) {
        Map<Integer, String> appMap = new HashMap<Integer, String>();

        for (String app : value) {
            if (!TextUtils.isEmpty(app)) {
                String[] kv = app.split(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                // Entries that do not split into exactly two parts, or whose id is not an integer,
                // are skipped; a repeated id keeps the last package name.
                if (kv.length == 2) {
                    try {
                        appMap.put(Integer.parseInt(kv[0]), kv[1]);
                    } catch (Throwable exception) {
                        // ignore
                    }
                }
            }
        }

        return appMap;
    }
}
