/*
 * Reads an integer ad type from config by tag and sends values of 10000 and above through an id
 * mapping. The type checks and the type-name lookup are all built on that value. Two plain numeric
 * range tests sit alongside.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.mapping.IdMapper;

import java.util.HashMap;
import java.util.Map;

public class AdTypeUtils {
    public static Map<Integer, String> typeNames;
    /**
     * Overwritten by every getAdType call. It holds the last value read or mapped, not a per-tag
     * cache.
     */
    public static Integer cachedType;

    public static int getAdType(String tag) {
        // A tag missing from config gives 0, which isNotNormal treats as normal.
        cachedType = PluginContext.getInstance().getConfig().getInt(tag, 0);
        if (cachedType < 10000) {
            return cachedType;
        }
        // values from 10000 up are looked up through the id mapping
        cachedType = IdMapper.getInstance().getMappedInt(String.valueOf(cachedType), 0);
        return cachedType;
    }

    public static boolean isZero(double value) {
        return value == 0.0;
    }

    public static String getTypeName(String tag) {
        if (typeNames == null) {
            typeNames = new HashMap<Integer, String>();
            typeNames.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 127));
            typeNames.put(3, Base64DecryptUtils.decrypt(new byte[]{}, 8));
            typeNames.put(4, HexDecryptUtils.decrypt(new byte[]{}, 158));
        }
        // Returns null for types 0, 1 and any type without a name.
        return typeNames.get(AdTypeUtils.getAdType(tag));
    }

    public static boolean isBetweenZeroAndOne(double value) {
        return value > 0.0 && value < 1.0;
    }

    public static boolean isNotNormal(String tag) {
        int type = AdTypeUtils.getAdType(tag);
        // Only 0 and 2 count as normal. For example, 3, 4 and an unmapped large value that
        // resolves to 1 all count as not normal.
        return type != 0 && type != 2;
    }

    public static boolean isFourthType(String tag) {
        return AdTypeUtils.getAdType(tag) == 4;
    }
}
