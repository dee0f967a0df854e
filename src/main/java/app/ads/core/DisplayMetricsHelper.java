/*
 * Maps string keys to pixel sizes, screen dimensions, values from TaskRunner.getLayoutId, and
 * yes/no membership tests. Every method is static and keeps no state, so they can be called in any
 * order. Each method runs in two steps. First it switches on the key's hashCode, confirms the case
 * with equals against a string from Base64DecryptUtils or HexDecryptUtils, and records a small int
 * index. It then maps that index to its result: a dp amount passed through BitmapHelper.dpToPx and
 * doubled, a width or height from DeviceInfo, a string handed to TaskRunner.getLayoutId, or a
 * boolean that is true when nothing matched.
 */
package app.ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.info.DeviceInfo;
import network.info.BitmapHelper;

// Each lookup matches the key by its hash first and then by its decrypted value.
public class DisplayMetricsHelper {

    /**
     * Returns twice the pixel size of one of four dp amounts picked by sizeKey, or 0 when sizeKey
     * is empty, null or matches none of its eight entries. Each amount is reachable from two keys,
     * both from the same hash group.
     */
    public static int resolveSize(Context context, String sizeKey) {
        // Returning before hashCode keeps null out of the switch, so null and empty input give 0
        // instead of throwing.
        if (TextUtils.isEmpty(sizeKey)) return 0;
        int index = -1;
        // A key whose hash hits a case but whose text differs from the decrypted string leaves
        // index at -1. A hash collision therefore behaves like an unknown key.
        switch (sizeKey.hashCode()) {
            case -791633789:
                if (sizeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) index = 0;
                break;
            case -791633788:
                if (sizeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 214))) index = 1;
                break;
            case -791633787:
                if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) index = 2;
                break;
            case -791633786:
                if (sizeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) index = 3;
                break;
            case 1733928085:
                if (sizeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 76))) index = 4;
                break;
            case 1733928086:
                if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) index = 5;
                break;
            case 1733928087:
                if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) index = 6;
                break;
            case 1733928088:
                if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) index = 7;
                break;
            default:
                break;
        }
        // Indices come in pairs, and each pair shares one dp amount. Changing one amount changes
        // the result for both keys of its pair.
        int dp;
        switch (index) {
            case 0:
            case 1:
                dp = 295;
                break;
            case 2:
            case 3:
                dp = 190;
                break;
            case 4:
            case 5:
                dp = 60;
                break;
            case 6:
            case 7:
                dp = 12;
                break;
            default:
                // Unmatched keys return 0 here without calling dpToPx, so context is not used on
                // this path.
                return 0;
        }
        // Doubling happens after conversion. For example, if dpToPx returned 180 for 60 dp, a key
        // at index 4 or 5 yields 360.
        return BitmapHelper.dpToPx(context, dp) * 2;
    }

    /**
     * Returns true only when nativeAdKey is non-empty and equals none of the six decrypted
     * strings. Null and empty input give false, the same answer as a listed key.
     */
    public static boolean isUnsupported(String nativeAdKey) {
        if (TextUtils.isEmpty(nativeAdKey)) return false;
        int index = -1;
        // Cases 543108270 and 543108271 pass the same arguments to Base64DecryptUtils.decrypt. A
        // string has only one hash, though, so at most one of those cases can run for a given key.
        switch (nativeAdKey.hashCode()) {
            case -158236773:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) index = 0;
                break;
            case -158236772:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) index = 1;
                break;
            case -158236771:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 175))) index = 2;
                break;
            case 543108269:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) index = 3;
                break;
            case 543108270:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126))) index = 4;
                break;
            case 543108271:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126))) index = 5;
                break;
            default:
                break;
        }
        // Only whether any case matched is used here; which index was set is never read.
        return index == -1;
    }

    /**
     * Picks one of two strings and returns what TaskRunner.getLayoutId gives for it. Keys at index
     * 0 or 1 select the HexDecryptUtils string with 206. Index 2, index 3 and unmatched keys all
     * select the Base64DecryptUtils string with 24.
     */
    public static int resolveHeightOf(String nativeAdKey) {
        // Empty or null input uses a third string (argument 0), so its result can differ from that
        // of an unknown key.
        if (TextUtils.isEmpty(nativeAdKey)) return TaskRunner.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        int index;
        // Here each case sets index through a conditional, so a hash collision writes -1
        // explicitly rather than leaving the initial value.
        switch (nativeAdKey.hashCode()) {
            case -791633791:
                index = nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130)) ? 0 : -1;
                break;
            case -791633790:
                index = nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 158)) ? 1 : -1;
                break;
            case 1733928083:
                index = nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165)) ? 2 : -1;
                break;
            case 1733928084:
                index = nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122)) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indices 2 and 3 fall through with unmatched keys, so matching them does not change the
        // result today.
        return TaskRunner.getLayoutId(index != 0 && index != 1
                ? Base64DecryptUtils.decrypt(new byte[]{}, 24)
                : HexDecryptUtils.decrypt(new byte[]{}, 206));
    }

    /**
     * Returns the screen width from DeviceInfo for keys at index 0-3. Every other key, whether
     * matched at index 4-7 or not matched, gets the screen height. There is no empty check, so
     * nativeAdKey must be non-null or hashCode throws NullPointerException. An empty string has
     * hash 0, matches no case and gets the height.
     */
    public static int pickScreenDimension(Context context, String nativeAdKey) {
        int index = -1;
        // Index 0-3 come from the 1733928085 to 1733928088 cases and 4-7 from the -791633789 to
        // -791633786 cases, the reverse of the order in resolveSize.
        switch (nativeAdKey.hashCode()) {
            case -791633789:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) index = 4;
                break;
            case -791633788:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 199))) index = 5;
                break;
            case -791633787:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 230))) index = 6;
                break;
            case -791633786:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 107))) index = 7;
                break;
            case 1733928085:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 225))) index = 0;
                break;
            case 1733928086:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) index = 1;
                break;
            case 1733928087:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 15))) index = 2;
                break;
            case 1733928088:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 142))) index = 3;
                break;
            default:
                break;
        }
        // Keys at index 4-7 are tested only to be excluded, so they end up on the same height path
        // as an unknown key.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceInfo.getScreenHeight(context);
        }
        return DeviceInfo.getScreenWidth(context);
    }

    /**
     * Returns true when a non-empty key equals none of five decrypted strings. Null and empty give
     * false, the same as a listed key, so the result cannot tell those apart.
     */
    public static boolean isUnlisted(String nativeAdKey) {
        if (TextUtils.isEmpty(nativeAdKey)) return false;
        int index = -1;
        switch (nativeAdKey.hashCode()) {
            case -336959851:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) index = 0;
                break;
            case -336959850:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 199))) index = 1;
                break;
            case -336959849:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) index = 2;
                break;
            case -336959848:
                if (nativeAdKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) index = 3;
                break;
            case -336959847:
                if (nativeAdKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 204))) index = 4;
                break;
            default:
                break;
        }
        return index == -1;
    }

    /**
     * Maps sixteen keys to one of five strings and returns TaskRunner.getLayoutId for the chosen
     * one. Pairs cross the two hash groups. For example, the 1733928085 key gives index 0 and the
     * -791633789 key gives index 1, and both pick the Base64DecryptUtils string with 185.
     */
    public static int resolveLimit(String limitText) {
        if (TextUtils.isEmpty(limitText)) {
            // Empty or null input skips the switch and uses its own string (argument 61), separate
            // from the default that unmatched keys take.
            return TaskRunner.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 61));
        }
        // Index numbers are not in case order, so check each assignment before moving a case
        // between result groups.
        int index = -1;
        switch (limitText.hashCode()) {
            case -791633793:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) index = 10;
                break;
            case -791633792:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167))) index = 11;
                break;
            case -791633791:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) index = 14;
                break;
            case -791633790:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 155))) index = 15;
                break;
            case -791633789:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 120))) index = 1;
                break;
            case -791633788:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) index = 3;
                break;
            case -791633787:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) index = 5;
                break;
            case -791633786:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) index = 7;
                break;
            case 1733928081:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 158))) index = 8;
                break;
            case 1733928082:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 168))) index = 9;
                break;
            case 1733928083:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 216))) index = 12;
                break;
            case 1733928084:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 241))) index = 13;
                break;
            case 1733928085:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 24))) index = 0;
                break;
            case 1733928086:
                if (limitText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) index = 2;
                break;
            case 1733928087:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) index = 4;
                break;
            case 1733928088:
                if (limitText.equals(HexDecryptUtils.decrypt(new byte[]{}, 67))) index = 6;
                break;
            default:
                break;
        }
        String value;
        // Indices 8-15 all land in default together with unmatched keys. Only the eight keys at
        // 0-7 select one of the four paired strings.
        switch (index) {
            case 0:
            case 1:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 185);
                break;
            case 2:
            case 3:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                break;
            case 4:
            case 5:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 117);
                break;
            case 6:
            case 7:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                break;
            default:
                value = HexDecryptUtils.decrypt(new byte[]{}, 77);
                break;
        }
        return TaskRunner.getLayoutId(value);
    }

    /**
     * Same shape as resolveSize but with the amounts 10, 60, 177 and 270 dp, doubled after
     * conversion. Null, empty or unmatched types give 0.
     */
    public static int resolvePadding(Context context, String type) {
        if (TextUtils.isEmpty(type)) return 0;
        int index = -1;
        // Index 0-3 come from the -791633789 group and 4-7 from the 1733928085 group, so the two
        // smaller amounts belong to the first group.
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))) index = 0;
                break;
            case -791633788:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 232))) index = 1;
                break;
            case -791633787:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) index = 2;
                break;
            case -791633786:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) index = 3;
                break;
            case 1733928085:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) index = 4;
                break;
            case 1733928086:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) index = 5;
                break;
            case 1733928087:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) index = 6;
                break;
            case 1733928088:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) index = 7;
                break;
            default:
                break;
        }
        // Example: a type at index 6 or 7 selects 270 dp. If dpToPx returned 810 for that, the
        // method returns 1620.
        int dp;
        switch (index) {
            case 0:
            case 1:
                dp = 10;
                break;
            case 2:
            case 3:
                dp = 60;
                break;
            case 4:
            case 5:
                dp = 177;
                break;
            case 6:
            case 7:
                dp = 270;
                break;
            default:
                // Returning 0 here skips dpToPx, so unmatched types never touch context.
                return 0;
        }
        return BitmapHelper.dpToPx(context, dp) * 2;
    }

    /**
     * Mirror of pickScreenDimension: keys at index 0-3 get the screen height, and every other key,
     * matched at 4-7 or not, gets the screen width. nativeOr must be non-null, since nothing
     * guards the hashCode call.
     */
    public static int pickScreenSize(Context context, String nativeOr) {
        int index = -1;
        switch (nativeOr.hashCode()) {
            case -791633789:
                if (nativeOr.equals(HexDecryptUtils.decrypt(new byte[]{}, 134))) index = 4;
                break;
            case -791633788:
                if (nativeOr.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) index = 5;
                break;
            case -791633787:
                if (nativeOr.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167))) index = 6;
                break;
            case -791633786:
                if (nativeOr.equals(Base64DecryptUtils.decrypt(new byte[]{}, 197))) index = 7;
                break;
            case 1733928085:
                if (nativeOr.equals(HexDecryptUtils.decrypt(new byte[]{}, 31))) index = 0;
                break;
            case 1733928086:
                if (nativeOr.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) index = 1;
                break;
            case 1733928087:
                if (nativeOr.equals(HexDecryptUtils.decrypt(new byte[]{}, 142))) index = 2;
                break;
            case 1733928088:
                if (nativeOr.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) index = 3;
                break;
            default:
                break;
        }
        // An empty nativeOr has hash 0, matches no case and so reaches the width branch below.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceInfo.getScreenWidth(context);
        }
        return DeviceInfo.getScreenHeight(context);
    }

    /**
     * Returns true only when key is non-empty and matches none of the sixteen entries across both
     * hash groups. A matching key and a null or empty key both give false.
     */
    public static boolean isKnownKey(String key) {
        if (TextUtils.isEmpty(key)) return false;
        int index = -1;
        // The sixteen cases cover every hash value used by resolveLimit and resolveIndex, though
        // the decrypt arguments differ per method.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 227))) index = 0;
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134))) index = 1;
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) index = 2;
                break;
            case -791633790:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) index = 3;
                break;
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 65))) index = 4;
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) index = 5;
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) index = 6;
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) index = 7;
                break;
            case 1733928081:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) index = 8;
                break;
            case 1733928082:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 184))) index = 9;
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 180))) index = 10;
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) index = 11;
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) index = 12;
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 43))) index = 13;
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) index = 14;
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 16))) index = 15;
                break;
            default:
                break;
        }
        return index == -1;
    }

    /**
     * Returns TaskRunner.getLayoutId for one of four strings. Index 0 takes the Base64DecryptUtils
     * string with 237, and 1 and 2 share the HexDecryptUtils string with 4. Index 3 takes the
     * Base64DecryptUtils string with 3, while index 4 shares the string with 49 with unmatched
     * keys. Null or empty input uses the HexDecryptUtils string with 11.
     */
    public static int resolveWidthValue(String minType) {
        if (TextUtils.isEmpty(minType)) return TaskRunner.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 11));
        int index = -1;
        switch (minType.hashCode()) {
            // Index numbers are not in case order: the first case sets 4 and the last sets 2. The
            // branches below depend on those numbers, not on case position.
            case -336959851:
                if (minType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) index = 4;
                break;
            case -336959850:
                if (minType.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) index = 0;
                break;
            case -336959849:
                if (minType.equals(HexDecryptUtils.decrypt(new byte[]{}, 241))) index = 1;
                break;
            case -336959848:
                if (minType.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))) index = 3;
                break;
            case -336959847:
                if (minType.equals(HexDecryptUtils.decrypt(new byte[]{}, 190))) index = 2;
                break;
            default:
                break;
        }
        String value;
        if (index == 0) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 237);
        } else if (index == 1 || index == 2) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 4);
        } else if (index == 3) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 3);
        } else {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 49);
        }
        return TaskRunner.getLayoutId(value);
    }

    /**
     * Returns TaskRunner.getLayoutId for one of three strings. Index 0 and 1 share the
     * Base64DecryptUtils string with 53, and index 2 takes the one with 224. Index 3-5 and
     * unmatched keys take the one with 70. Null or empty input uses the string with 2.
     */
    public static int resolveHeightValue(String size) {
        if (TextUtils.isEmpty(size)) return TaskRunner.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        int index = -1;
        // These six hash cases are the same values isUnsupported checks, but each decrypt call
        // here has different arguments.
        switch (size.hashCode()) {
            case -158236773:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14))) index = 0;
                break;
            case -158236772:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) index = 1;
                break;
            case -158236771:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))) index = 2;
                break;
            case 543108269:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 208))) index = 3;
                break;
            case 543108270:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 88))) index = 4;
                break;
            case 543108271:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) index = 5;
                break;
            default:
                break;
        }
        String value;
        // Three of the six matched keys reach the last branch, so only keys at index 0, 1 and 2
        // change the result.
        if (index == 0 || index == 1) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 53);
        } else if (index == 2) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 224);
        } else {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 70);
        }
        return TaskRunner.getLayoutId(value);
    }

    /**
     * Maps sixteen keys to four strings and returns TaskRunner.getLayoutId for the chosen one.
     * Index 0, 1 and 2 each own a string, and index 3-14 share one. Index 15 and unmatched keys
     * take the default. Null or empty input uses a fifth string, the HexDecryptUtils one with 83.
     */
    public static int resolveIndex(String texts) {
        if (TextUtils.isEmpty(texts)) {
            return TaskRunner.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 83));
        }
        int index = -1;
        switch (texts.hashCode()) {
            case -791633793:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 205))) index = 1;
                break;
            case -791633792:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 26))) index = 2;
                break;
            case -791633791:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 111))) index = 5;
                break;
            case -791633790:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 83))) index = 6;
                break;
            case -791633789:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) index = 11;
                break;
            case -791633788:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) index = 12;
                break;
            case -791633787:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 4))) index = 13;
                break;
            case -791633786:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143))) index = 14;
                break;
            case 1733928081:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195))) index = 15;
                break;
            case 1733928082:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) index = 0;
                break;
            case 1733928083:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))) index = 3;
                break;
            case 1733928084:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 206))) index = 4;
                break;
            case 1733928085:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) index = 7;
                break;
            case 1733928086:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 179))) index = 8;
                break;
            case 1733928087:
                if (texts.equals(HexDecryptUtils.decrypt(new byte[]{}, 221))) index = 9;
                break;
            case 1733928088:
                if (texts.equals(Base64DecryptUtils.decrypt(new byte[]{}, 97))) index = 10;
                break;
            default:
                break;
        }
        String value;
        // Twelve indices collapse onto one string here. Moving a key into or out of the 3-14 range
        // is the only way to change its result without adding a branch.
        switch (index) {
            case 0:
                value = HexDecryptUtils.decrypt(new byte[]{}, 134);
                break;
            case 1:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 239);
                break;
            case 2:
                value = HexDecryptUtils.decrypt(new byte[]{}, 114);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                value = HexDecryptUtils.decrypt(new byte[]{}, 1);
                break;
            // Index 15 is set by case 1733928081 but has no branch, so that key behaves like an
            // unknown one.
            default:
                value = HexDecryptUtils.decrypt(new byte[]{}, 5);
                break;
        }
        return TaskRunner.getLayoutId(value);
    }

    /**
     * Returns a new two-element array {width, height} in a 9:16 proportion using integer division.
     * Keys at index 0-3 build a landscape size from screenWidth, raised to at least 650, and
     * ignore screenHeight. Every other key builds a portrait size from screenHeight and ignores
     * screenWidth. The floor is 650 for index 4-5 and 1000 otherwise.
     */
    public static int[] computeSizeForRatio(String code, int screenWidth, int screenHeight) {
        int width = screenWidth;
        int height = screenHeight;
        int index = -1;
        // code must be non-null, since nothing guards the hashCode call. An unknown or empty code
        // takes the portrait path with the 1000 floor.
        switch (code.hashCode()) {
            case -791633789:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))) index = 2;
                break;
            case -791633788:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) index = 3;
                break;
            case -791633787:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 54))) index = 6;
                break;
            case -791633786:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) index = 7;
                break;
            case 1733928085:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) index = 0;
                break;
            case 1733928086:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) index = 1;
                break;
            case 1733928087:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) index = 4;
                break;
            case 1733928088:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) index = 5;
                break;
            default:
                break;
        }
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            // derive the width from a minimum height
            if (index != 4 && index != 5) {
                // Example: screenHeight 800 is raised to 1000, which gives width 9000/16 = 562
                // after truncation. screenHeight 1920 stays as it is and gives width 1080.
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                height = 650;
            }
            // The division truncates, so width can be up to one pixel narrower than the exact 9:16
            // value.
            width = (height * 9) / 16;
        } else {
            // Example: screenWidth 600 is raised to 650, and height becomes 5850/16 = 365.
            // screenWidth 1920 stays and gives height 1080.
            width = screenWidth < 650 ? 650 : screenWidth;
            height = (width * 9) / 16;
        }
        return new int[]{width, height};
    }
}
