/*
 * Checks a response status and a tag string. A status code of 100 counts as OK, and a valid tag
 * has 1 to 12 characters.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.network.response.AdResponseStatus;

public class AdValidator {
    public static boolean isStatusOk(AdResponseStatus status) {
        return status.getCode() == 100;
    }

    public static boolean isValidLength(String tag) {
        return !TextUtils.isEmpty(tag) && tag.length() <= 12;
    }

    public static boolean startsWithPrefix(String tag) {
        // A null tag throws here, unlike in isValidLength.
        return tag.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 1));
    }
}
