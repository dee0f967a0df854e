/*
 * Builds integer bit masks of capability flags for an ad position by combining fixed bits with
 * config switches, network type, ad type and extra user data. buildFlags produces the shared base
 * mask. buildAdFlags adds bits taken from an AdData, and buildLoggedFlags adds a variant set that
 * does not depend on the ad type. isSpecialType reads its configured type list once and keeps it
 * in a static set.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdData;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.capability.CapabilityChecker;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.feature.FeatureGate;
import com.qq.e.comm.plugin.intersitial3.Interstitial3Utils;
import com.qq.e.comm.plugin.splash.SplashUtils;

import java.util.HashSet;

public class AdFlagUtils {
    /**
     * Filled lazily by isSpecialType and never reset, so later config changes are not picked up.
     * If parsing throws, the set keeps the entries added so far and is not parsed again.
     */
    public static HashSet<Integer> allowedTypes;

    public static int buildAdFlags(AdData adData) {
        int flags = AdFlagUtils.buildFlags(adData.getPosId());
        // Bit 1 is set either by this switch (default off) or by one specific network type. Both
        // paths sit under an outer switch that defaults to on.
        boolean enabledByConfig = PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 157), 0) == 1;
        if (PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 36), 1) == 1) {
            String string;
            if (enabledByConfig) {
                flags |= 1;
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 51).equals(string = PluginContext.getInstance().getDeviceStatus().getNetworkType())) {
                flags |= 1;
            }
        }
        if (adData.isVideoSupported()) {
            flags |= 2;
        }
        if (AdFlagUtils.isSpecialType(adData.getAdTypeCode())) {
            flags |= 0x40;
        }
        if (SplashUtils.isSplashAd(adData) && AdFlagUtils.isExtraDataEnabled()) {
            flags |= 0x800;
        }
        return flags;
    }

    public static int buildFlags(String type) {
        // 188 = 0xBC, 60 = 0x3C: the experiment switch adds bit 0x80
        int flags = AdFlagUtils.isExperimentEnabled(type) ? 188 : 60;
        // Bits 0x200, 0x400, 0x2000 and 0x4000 are always set. For example, with the experiment on
        // and no optional gate passing, the result is 0xBC | 0x6600 = 0x66BC.
        flags |= 0x200;
        flags |= 0x400;
        if (Interstitial3Utils.isEnabled(type)) {
            flags |= 0x1000;
        }
        flags |= 0x2000;
        flags |= 0x4000;
        if (FeatureGate.isEnabled(true)) {
            flags |= 0x8000;
        }
        if (CapabilityChecker.isSupported(PluginContext.getInstance().getContext())) {
            flags |= 0x10000;
        }
        return flags;
    }

    public static int buildLoggedFlags(String type) {
        int flags = AdFlagUtils.buildFlags(type);
        String string = PluginContext.getInstance().getDeviceStatus().getNetworkType();
        // Unlike buildAdFlags, bit 1 here depends only on the network type, with no config switch.
        if (HexDecryptUtils.decrypt(new byte[]{}, 108).equals(string)) {
            flags |= 1;
        }
        // Unlike buildAdFlags, 0x40 is set for every type, and 0x800 does not require a splash ad.
        flags |= 0x40;
        if (AdFlagUtils.isExtraDataEnabled()) {
            flags |= 0x800;
        }
        return flags;
    }

    public static boolean isExtraDataEnabled() {
        // The result is true whenever the value is absent or differs from one specific value, so
        // the feature is on by default.
        String extraData = (String)GlobalSetting.getExtraUserData().get(HexDecryptUtils.decrypt(new byte[]{}, 247));
        return !HexDecryptUtils.decrypt(new byte[]{}, 180).equals(extraData);
    }

    public static boolean isExperimentEnabled(String type) {
        // Defaults to 1, so the 0x80 bit is set unless the position's config turns it off.
        return PluginContext.getInstance().getConfig().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 72), type, 1) == 1;
    }

    public static boolean isSpecialType(int type) {
        try {
            if (allowedTypes == null) {
                allowedTypes = new HashSet<>();
                String tmp = PluginContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 162));
                String[] strings = tmp.split(HexDecryptUtils.decrypt(new byte[]{}, 119));
                for (String string : strings) {
                    allowedTypes.add(Integer.parseInt(string));
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
        // Types from the config match only when the set is non-empty. The six listed ad types
        // always count as special, whatever the config holds.
        return !allowedTypes.isEmpty() && allowedTypes.contains(type) || type == AdType.EXPRESS2.getValue() || type == AdType.NATIVEUNIFIEDAD.getValue() || type == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue() || type == AdType.INTERSTITIAL3_FULL.getValue() || type == AdType.REWARDVIDEOAD.getValue() || type == AdType.REWARDVIDEOAD2.getValue();
    }
}
