/*
 * Runs an ad item through a fixed, ordered list of checks and accepts it only if every check
 * returns true. The list is filled once when the class loads, with the rule-presence check first.
 * Because passesAll stops at the first failure, the later checkers can call getRule() and rely on
 * it being non-null. Each checker other than the first is gated by a per-position integer config
 * switch and returns true when its switch is 0.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.cache.AdCacheManager;
import com.qq.e.comm.plugin.cache.AdReporter;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AdRule;
import com.qq.e.comm.plugin.nativead.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

public class AdCheckerRegistry {
    /**
     * Order matters. NonNullChecker must stay first, because the other checkers dereference
     * getRule() without a null check.
     */
    public static final List<AdChecker> checkers;
    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 206);

    static {
        checkers = new ArrayList<>();
        checkers.add(new NonNullChecker());
        checkers.add(new TimeWindowChecker());
        checkers.add(new HybridAdChecker());
        checkers.add(new ExposureChecker());
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns true for an empty list. It stops at the first checker that returns false, so later
     * checkers, and ExposureChecker's reports, do not run for that item.
     */
    public static boolean passesAll(AdItem adItem) {
        for (AdChecker checker : checkers) {
            if (checker.check(adItem)) continue;
            return false;
        }
        return true;
    }

    public static interface AdChecker {
        public boolean check(AdItem adItem);
    }

    public static class ExposureChecker
            implements AdChecker {
        public ExposureChecker() {
        }

        @Override
        public boolean check(AdItem adItem) {
            // The switch defaults to 1, so this check runs unless the position's config sets it to
            // 0.
            if (PluginContext.getInstance().getConfig().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 99), adItem.getPosId(), 1) != 0) {
                AdRule rule = adItem.getRule();
                String pkgName = rule.getPackageName();
                // A non-empty package name decides the result on its own: only one specific name
                // is rejected, and the cache is neither consulted nor reported.
                if (!TextUtils.isEmpty(pkgName)) {
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 214).equals(pkgName)) {
                        return false;
                    }
                    return true;
                }
                boolean isExposured = false;
                // Code 0 is reported before the cache lookup, and code 1 only on a miss. A cache
                // miss therefore produces two reports and a hit one. The result is whether the
                // cache holds an entry for the rule.
                AdReporter.report(0, adItem.getAdType(), rule);
                if (AdCacheManager.getInstance().get(rule) != null) {
                    isExposured = true;
                }
                if (!isExposured) {
                    AdReporter.report(1, adItem.getAdType(), rule);
                }
                return isExposured;
            }
            return true;
        }
    }

    public static class HybridAdChecker
            implements AdChecker {
        public HybridAdChecker() {
        }

        @Override
        public boolean check(AdItem adItem) {
            // Applies only when the per-position switch (default 0) is on, the rule is hybrid and
            // the item is a NativeAdItem. Any other item passes, and an empty title fails at once.
            if (PluginContext.getInstance().getConfig().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 236), adItem.getPosId(), 0) != 0 && adItem.getRule().isHybrid() && adItem instanceof NativeAdItem) {
                NativeAdItem networkAd = (NativeAdItem)adItem;
                String title = networkAd.getTitle();
                if (TextUtils.isEmpty(title)) {
                    return false;
                }
                String content = networkAd.getContent();
                int type = networkAd.getType();
                boolean hasLanding = !networkAd.hasNoLanding();
                boolean isHybrid = PluginUtil.isSpecialAdType(networkAd);
                boolean helperType = networkAd.getAdInfo() != null && networkAd.getAdInfo().isHelperType();
                LogUtil.debugWithTag(AdCheckerRegistry.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 248) + title + Base64DecryptUtils.decrypt(new byte[]{}, 231) + type + Base64DecryptUtils.decrypt(new byte[]{}, 227) + content + HexDecryptUtils.decrypt(new byte[]{}, 56) + hasLanding + HexDecryptUtils.decrypt(new byte[]{}, 28) + isHybrid);
                // The item passes only if its type is 30 or 1000, its content is empty, it has no
                // landing, it is not a special type and it is not a helper type. For example, type
                // 30 with empty content and no landing passes, but the same item with any content
                // fails.
                if (type != 30 && type != 1000 || !TextUtils.isEmpty(content) || hasLanding || isHybrid || helperType) {
                    return false;
                }
                return true;
            }
            return true;
        }
    }

    public static class TimeWindowChecker
            implements AdChecker {
        public TimeWindowChecker() {
        }

        @Override
        public boolean check(AdItem adItem) {
            if (PluginContext.getInstance().getConfig().getIntForPos(Base64DecryptUtils.decrypt(new byte[]{}, 232), adItem.getPosId(), 0) != 0) {
                AdRule rule = adItem.getRule();
                // begin holds the rule's max version and end its min version. An SDK version below
                // the min fails, and one above the max fails only when the max is positive, so a
                // max of 0 means no upper bound. For example, with min 10 and max 0, version 15
                // passes; with max 12 it fails.
                int begin = rule.getMaxVersion();
                int end = rule.getMinVersion();
                int current = PluginContext.getInstance().getSdkInfo().getVersion();
                if (current < end) {
                    return false;
                }
                if (begin > 0 && current > begin) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class NonNullChecker
            implements AdChecker {
        public NonNullChecker() {
        }

        @Override
        public boolean check(AdItem adItem) {
            return adItem.getRule() != null;
        }
    }
}
