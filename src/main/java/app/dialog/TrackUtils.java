/*
 * Static helpers for the tracking code. They pick the first non-empty of several az values, sign a
 * parameter map, read an on/off flag from OnlineConfig, parse a number from an asset file, build
 * TrackParams from a Details record and test for the main thread. The methods share no state, and
 * their string constants come from decrypt calls made at each use.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.AppLog;
import app.util.DigestUtils;
import com.online.OnlineConfig;
import app.model.request.Details;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TrackUtils {
    /**
     * Tries four az values in order and returns the first that is neither null nor empty. If all
     * four are empty, it returns an empty string rather than null.
     */
    public static String getAppVersion() {
        String version = az.ttGkry();
        if (!TextUtils.isEmpty(version)) {
            return version;
        } else {
            version = az.HZQUZXqsjgo();
            if (!TextUtils.isEmpty(version)) {
                return version;
            } else {
                version = az.AYsFNBsNMSz();
                if (!TextUtils.isEmpty(version)) {
                    return version;
                } else {
                    version = az.nCWyvbHCSSA();
                    return !TextUtils.isEmpty(version) ? version : "";
                }
            }
        }
    }

    // Joins the non-empty entries in key order, appends the value from az and hashes the result
    public static String signParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // TreeMap sorts keys in natural String order, so the signature does not depend on HashMap
        // order. It also throws NullPointerException if params holds a null key.
        Map<String, String> map = new TreeMap<>(params);
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Entries with null or empty values, and the one excluded key, add nothing to the
            // signed text.
            if (entry.getValue() != null && entry.getValue().length() > 0 && !HexDecryptUtils.decrypt(new byte[]{}, 26).equals(entry.getKey())) {
                sb.append(entry.getKey());
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                sb.append(entry.getValue());
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 57));
            }
        }

        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        sb.append(az.SdVzOGPNwLjsz());
        return DigestUtils.hashHex(sb.toString()).toUpperCase();
    }

    public static boolean checkSdkStatus() {
        String status = OnlineConfig.getString(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 252) + status);
        // A missing or empty config value counts as enabled. Otherwise the value is lower-cased
        // and must equal one constant exactly.
        if (TextUtils.isEmpty(status)) {
            return true;
        } else {
            status = status.toLowerCase();
            return TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135), status);
        }
    }

    public static int readAssetVersion(Context context) {
        String fileName = HexDecryptUtils.decrypt(new byte[]{}, 10) + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 143);
        InputStream stream = null;
        String content = null;

        try {
            // Any IOException while opening or reading leaves content null, which makes the method
            // return 0 below.
            stream = context.getAssets().open(fileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            content = new String(buffer, HexDecryptUtils.decrypt(new byte[]{}, 215));
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 73) + content);
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            // Removes one substring and trims before parsing, so surrounding whitespace is
            // tolerated, but any other non-digit text makes Integer.valueOf throw
            // NumberFormatException.
            content = content.replace(HexDecryptUtils.decrypt(new byte[]{}, 251), "").trim();
            Integer version = Integer.valueOf(content);
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 123) + version);
            return version;
        }
    }

    public static TrackParams toParams(Details details) {
        if (details == null) {
            return null;
        } else {
            TrackParams p = new TrackParams();
            String value = details.getValue();
            String code_tag = details.getHint();
            String header = details.getExtra();
            p.setDeviceId(details.getCode());
            // An empty value or hint maps to 0, while an empty extra maps to -1 for offset.
            // Non-numeric text throws NumberFormatException.
            p.setPageCount(TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value));
            p.setTotal(TextUtils.isEmpty(code_tag) ? 0 : Integer.valueOf(code_tag));
            p.setAppKey(details.getType());
            p.setOffset(TextUtils.isEmpty(header) ? -1 : Integer.valueOf(header));
            p.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 84));
            // Event type 0 is not one of the values that rewrite channel, so the channel set just
            // above survives.
            p.setEventType(0);
            return p;
        }
    }

    public static boolean isMainThread() {
        // Compares the thread ids of the main looper's thread and the caller's thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }
}
