/*
 * Sends the SDK's own ad show and ad result reports as HTTP GETs and remembers which ones were
 * sent. reportShow and reportAdResult first log an event. When the config switch read by
 * isReportEnabled is 1, they then skip any id and bidding pair already in reportedKeys. Otherwise
 * they fill a URL with the encoded position id and send it, or send a failure URL with a code, and
 * finally record the key. cachePage and removePage keep a separate static map from trace id to
 * encoded position id.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @description:处理 sdk 内部的广告行为相关的上报
 */
public class AdReportTracker {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 13);
    /**
     * Maps a trace id to its encoded position id; cachePage fills it and removePage takes out and
     * returns one entry at a time.
     */
    public static final Map<String, String> pageMap = new HashMap<>();
    /**
     * Holds the buildKey keys for every show or result already handled; no method in this class
     * removes entries, so the set only grows while the process lives.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    /**
     * The id is turned into its decimal text before encoding, so 42 is encoded as the string "42";
     * an encoding failure reaches the caller.
     */
    public static String encodeId(int posId) throws CipherUtils.DecryptException {
        return ReportDataUtil.compressAndEncode(String.valueOf(posId));
    }

    public static String removePage(String traceId) {
        return pageMap.remove(traceId);
    }

    /**
     * 生成唯一的 key（用于判断是否重复上报）
     */
    public static String buildKey(String pageId, IBidding bidding) {
        // The id text is joined with the bidding object's hash code, so bidding must not be null,
        // a null id becomes the text "null", and reportShow and reportAdResult share this one key
        // space.
        return pageId + bidding.hashCode();
    }

    /**
     * 上报广告结果
     * 包含：重复判断 + 行为映射 + 上报 + 标记
     */
    public static void reportAdResult(int posId, int action, String traceId, String pageId, AdItem adItem, AdRequestInfo adRequestInfo, IBidding bidding) {
        ReportManager.logEvent(1408005, adRequestInfo, action);
        // Duplicates are skipped only while the switch is on; when it is off the report is always
        // sent, though the key is still recorded at the end.
        boolean isReported = isReportEnabled() && isReported(pageId, bidding);
        if (isReported) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 113));
            return;
        }
        LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 166), new Object[]{posId, action, traceId, pageId});
        // Action 1 sends the item's action URL, with the trace id filling the position id slot.
        // Actions 2 and 10001, 3 or 4 send a failure report with code 5051 or 5052, but only when
        // no item is available. Any other action sends nothing, yet it is still marked as
        // reported.
        if (action == 1) {
            if (adItem != null) {
                reportTrackingUrl(adItem.getActionReportUrl(), traceId, posId);
            }
        } else if (action == 2) {
            if (adItem == null) {
                reportFailure(pageId, 5051);
            }
        } else if (action == 10001 || action == 3 || action == 4) {
            if (adItem == null) {
                reportFailure(pageId, 5052);
            }
        }
        reportedKeys.add(buildKey(pageId, bidding));
    }

    /**
     * 上报并标记为已上报
     */
    public static void reportShow(int posId, AdItem adItem, String actionId, AdRequestInfo adRequestInfo, IBidding bidding) {
        ReportManager.logEvent(1408004, adRequestInfo);
        // Uses the same switch rule as reportAdResult, keyed by actionId instead of a page id.
        boolean isReported = isReportEnabled() && isReported(actionId, bidding);
        if (isReported) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 228));
            return;
        }
        if (adItem != null) {
            reportWithCode(adItem.getShowReportUrl(), posId);
        }
        reportedKeys.add(buildKey(actionId, bidding));
    }


    /**
     * 缓存编码后的广告位 id
     */
    public static void cachePage(String traceId, int posId) {
        if (!TextUtils.isEmpty(traceId)) {
            try {
                // On an encoding failure nothing is stored in pageMap and the error is only
                // logged.
                String encodeId = encodeId(posId);
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 97), new Object[]{encodeId});
                pageMap.put(traceId, encodeId);
            } catch (CipherUtils.DecryptException e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 27) + e.getMessage(), e);
            }
        }
    }

    public static void reportTrackingUrl(String url, String positionId, int posId) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encodedId = encodeId(posId);
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 238), new Object[]{Integer.valueOf(posId), encodedId, positionId});
                // Three placeholders are replaced in turn: one by the encoded position id, one by
                // positionId, and one by a fixed value. An empty url sends nothing.
                HttpReportUtil.sendGet(url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 252), encodedId)
                        .replace(Base64DecryptUtils.decrypt(new byte[]{}, 35), positionId)
                        .replace(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                                Base64DecryptUtils.decrypt(new byte[]{}, 227)), true);
            } catch (CipherUtils.DecryptException e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 255) + e.getMessage(), e);
            }
        }
    }

    public static boolean isReportEnabled() {
        // A missing value or any value other than 1 counts as off, since the default is 0.
        return PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 0) == 1;
    }

    public static void reportWithCode(String url, int posId) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encodedId = encodeId(posId);
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 45), new Object[]{Integer.valueOf(posId), encodedId});
                HttpReportUtil.sendGet(url.replace(HexDecryptUtils.decrypt(new byte[]{}, 100), encodedId), true);
            } catch (CipherUtils.DecryptException e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 232) + e.getMessage(), e);
            }
        }
    }

    public static boolean isReported(String actionId, IBidding bidding) {
        return reportedKeys.contains(buildKey(actionId, bidding));
    }

    public static void reportFailure(String positionId, int code) {
        // The failure URL is a fixed base with the position id and the numeric code added through
        // StringUtils.addParam; for example, code 5051 is used for an action 2 result that has no
        // ad item.
        String url = StringUtils.addParam(HexDecryptUtils.decrypt(new byte[]{}, 150),
                Base64DecryptUtils.decrypt(new byte[]{}, 209), positionId);
        url = StringUtils.addParam(url, HexDecryptUtils.decrypt(new byte[]{}, 26), String.valueOf(code));
        LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[]{url});
        HttpReportUtil.sendGet(url, true);
    }
}
