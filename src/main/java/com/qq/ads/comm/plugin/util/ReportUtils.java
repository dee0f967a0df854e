/*
 * Sends report URLs as HTTP GET requests through HttpReportUtil and skips URLs that are null or
 * empty. Ad data supplies its URL from a JSON field, and ad items supply their own report URL when
 * reporting is enabled.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.ad.AdData;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class ReportUtils {
    public static void reportAdData(AdData adData, JSONObject jSONObject) {
        // Ad data of type 1 is never reported; other types read the URL under a decrypted key.
        if (adData != null && jSONObject != null && adData.getType() != 1) {
            reportUrl(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 144)));
        }
    }

    public static void reportAdItem(AdItem adItem) {
        if (adItem != null && adItem.isReportEnabled()) {
            reportUrl(adItem.getReportUrl());
        }
    }

    public static void reportUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            HttpReportUtil.sendGet(str, true);
        }
    }
}
