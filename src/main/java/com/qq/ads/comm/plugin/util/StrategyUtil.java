/*
 * Decides which strategy codes apply to an ad item. It combines config lookups keyed by position
 * id, an IdMapper step for config values above 10000, per-position values saved in
 * SharedPreferences, and checks on the item's extra JSON. resolveStrategyQueue is the main path:
 * it gathers the checker result, the default flag and the strategy value, reports mapped values,
 * and returns a deque whose head is the chosen code. saveStrategy writes, through buildPrefKey,
 * the values that isStrategyEnabled later reads. The static lastLoadCount carries the previous
 * mapped value from one call to the next.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyUtil {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 124);
    /**
     * MIN_VALUE means no mapped value has been seen yet, so the first mapping skips the change
     * report.
     */
    public static int lastLoadCount = Integer.MIN_VALUE;

    /**
     * Only primary and secondary category items have a config key; any other item gets 0. Config
     * lookups default to 1.
     */
    public static int getStrategyValue(com.qq.e.comm.plugin.model.AdItem adItem) {
        String strategyId;

        if (com.qq.e.comm.plugin.category.AdCategory.isPrimaryCategory(adItem)) {
            strategyId = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        } else if (com.qq.e.comm.plugin.category.AdCategory.isSecondaryCategory(adItem)) {
            strategyId = HexDecryptUtils.decrypt(new byte[]{}, 152);
        } else {
            return 0;
        }

        return com.qq.e.comm.plugin.core.PluginContext.getInstance().getConfig().getInt(strategyId, adItem.getPosId(), 1);
    }

    /**
     * saveStrategy and isStrategyEnabled must both build keys through here, or their writes and
     * reads won't line up.
     */
    public static String buildPrefKey(String posId, String strategyId) {
        Object[] args = new Object[]{posId, strategyId};
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 173), args);
    }

    public static void saveStrategy(String posId, String strategyId, com.qq.e.comm.plugin.model.AdItem adItem) {
        // When either id is empty, the call only logs and nothing is stored.
        if (TextUtils.isEmpty(strategyId) || TextUtils.isEmpty(posId)) {
            LogUtil.logMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5) + strategyId + HexDecryptUtils.decrypt(new byte[]{}, 27) + posId);
            return;
        }

        int strategyValue = com.qq.e.comm.plugin.core.PluginContext.getInstance().getConfig().getInt(posId, strategyId, 0);

        // Values above 10000 are replaced by the IdMapper result, which defaults to 0, so the
        // preferences hold only mapped values.
        if (strategyValue > 10000) {
            strategyValue = com.qq.e.comm.plugin.mapping.IdMapper.getInstance().map(adItem.getMappingScope(), String.valueOf(strategyValue), 0);
        }

        SharedPreferences prefs = com.qq.e.comm.plugin.core.PluginContext.getInstance().getContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 215), 0);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putInt(buildPrefKey(posId, strategyId), strategyValue).apply();
    }

    /**
     * Parsing goes extra JSON, then the extracted object, then a string field parsed as JSON, then
     * another string field parsed again. The result is true only if the last object has at least
     * one key. Empty extra JSON, an empty nested field or any JSONException gives false, and an
     * empty inner string fails to parse.
     */
    public static boolean hasValidJson(com.qq.e.comm.plugin.model.AdItem adItem) {
        String json = adItem.getExtraJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject strategyData = com.qq.e.comm.plugin.json.JsonExtractor.getInstance().extract(root);
                String nestedJson = strategyData.optString(HexDecryptUtils.decrypt(new byte[]{}, 172));
                if (!TextUtils.isEmpty(nestedJson)) {
                    JSONObject nestedObj = new JSONObject(nestedJson);
                    String inner = nestedObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                    JSONObject all = new JSONObject(inner);
                    return all.length() > 0;
                }
            } catch (JSONException e) {
                // JSON 解析失败，返回 false
            }
        }
        return false;
    }

    public static boolean isStrategyEnabled(String posId, String strategyId) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(strategyId)) {
            LogUtil.logMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 132) + posId + HexDecryptUtils.decrypt(new byte[]{}, 39) + strategyId);
            return false;
        }

        // When the raw config value is above 10000, the saved value from saveStrategy is used
        // instead. For example, config 20001 reads the stored int, which defaults to 0 when
        // nothing was saved, and only a final value of exactly 1 counts as enabled.
        int value = com.qq.e.comm.plugin.core.PluginContext.getInstance().getConfig().getInt(posId, strategyId, 0);
        if (value > 10000) {
            SharedPreferences prefs = com.qq.e.comm.plugin.core.PluginContext.getInstance().getContext()
                    .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 215), 0);
            value = prefs.getInt(buildPrefKey(posId, strategyId), 0);
        }

        return value == 1;
    }

    public static boolean isRemoteStrategy(com.qq.e.comm.plugin.model.AdItem adItem) {
        return getStrategyValue(adItem) > 10000;
    }

    public static boolean isCheckedAd(com.qq.e.comm.plugin.model.AdItem adItem) {
        return AdCheckerRegistry.passesAll(adItem);
    }

    /**
     * Worked example: the checker passes, the default is enabled, and value 10005 maps to 3. The
     * flag is 7, event 9411106 is reported, the item's strategy is set to 3, 1000503 (10005*100+3)
     * is recorded, and 3 is pushed, so the deque reads 3 then 10.
     */
    public static Deque<Integer> resolveStrategyQueue(com.qq.e.comm.plugin.model.AdItem item) {
        boolean withinFreqLimit = isCheckedAd(item);
        boolean strategyEnabled = isDefaultEnabled(item);
        int value = getStrategyValue(item);
        int mapped = value;

        if (mapped > 10000) {
            mapped = com.qq.e.comm.plugin.mapping.IdMapper.getInstance().map(item.getMappingScope(), String.valueOf(mapped), 0);
            if (mapped > 0) {
                // Flag bits: 1 is always set, 2 is added when the default is enabled, and 4 when
                // the checker passes. For example, a disabled default with a passing checker gives
                // 5.
                int strategyFlag = strategyEnabled ? 3 : 1;
                if (withinFreqLimit) strategyFlag |= 4;

                LogUtil.logFormatted(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 178), new Object[]{mapped, strategyFlag});
                com.qq.e.comm.plugin.report.ReportManager.report(9411106, com.qq.e.comm.plugin.report.AdRequestInfo.from(item), mapped, strategyFlag, null);

                // Reports 0 when this mapped value equals the previous call's and 1 when it
                // changed.
                if (lastLoadCount != Integer.MIN_VALUE) {
                    com.qq.e.comm.plugin.report.ReportManager.report(9411104, com.qq.e.comm.plugin.report.AdRequestInfo.from(item), lastLoadCount == mapped ? 0 : 1);
                }
                lastLoadCount = mapped;
            }
        }

        Deque<Integer> queue = new LinkedList<>();
        // push adds at the head, so this 10 always stays at the tail as the last code. Any code
        // pushed later comes out first.
        queue.push(10);

        if (withinFreqLimit && strategyEnabled) {
            // value becomes the mapped result even when mapping gives 0, and then no code besides
            // 10 is pushed.
            if (value > 10000) {
                mapped = com.qq.e.comm.plugin.mapping.IdMapper.getInstance().map(item.getMappingScope(), String.valueOf(value), 0);
                if (mapped > 0) {
                    item.setStrategy(mapped);
                    com.qq.e.comm.plugin.ExecutorHolder.store.StrategyRecorder recorder = com.qq.e.comm.plugin.ExecutorHolder.store.InstanceStore.get(item.getStoreKey(), com.qq.e.comm.plugin.ExecutorHolder.store.StrategyRecorder.class);
                    recorder.record(value * 100 + mapped);
                }
                value = mapped;
            }

            // Only 2 and 3 add a code. Any other value, such as the config default 1, leaves just
            // 10.
            if (value == 3) {
                queue.push(3);
            } else if (value == 2) {
                queue.push(2);
            }
        } else if (isCheckedAd(item)) {
            queue.push(3);
        } else if (isDefaultEnabled(item)) {
            queue.push(2);
        }

        return queue;
    }

    public static boolean isDefaultEnabled(com.qq.e.comm.plugin.model.AdItem item) {
        // An item with non-empty extra JSON is judged only by hasValidJson. Config and the device
        // block are not consulted for it.
        boolean isRemote = !TextUtils.isEmpty(item.getExtraJson());
        if (isRemote) return hasValidJson(item);

        // Every non-primary item uses the second key, whether or not it is in the secondary
        // category.
        String strategyId = com.qq.e.comm.plugin.category.AdCategory.isPrimaryCategory(item)
                ? Base64DecryptUtils.decrypt(new byte[]{}, 19)
                : Base64DecryptUtils.decrypt(new byte[]{}, 243);

        // Only a config value of exactly 1, which is also the default, counts. A blocked device
        // disables it regardless.
        int def = com.qq.e.comm.plugin.core.PluginContext.getInstance().getConfig().getInt(strategyId, item.getPosId(), 1) == 1 ? 1 : 0;
        return def == 1 && !SystemInfoUtil.isDeviceBlocked();
    }
}
