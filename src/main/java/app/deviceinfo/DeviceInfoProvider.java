/*
 * Supplies the device details used in the collected JSON. buildInfoJson records the SDK level, the
 * identifiers from SourceCollector joined into one string by joinIds, and two fixed values.
 * queryProviderValue asks a content provider for a JSON reply and caches one field of it. Both
 * static fields are shared by every caller in the process.
 */
package app.deviceinfo;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.device.info.SourceCollector;

import java.util.List;

import org.json.JSONObject;

public class DeviceInfoProvider {
    // The content provider is queried at most once.
    public static boolean canQuery = true;
    /**
     * Stays null after a failed or empty reply, and because canQuery is already false, later calls
     * keep returning null.
     */
    public static String cachedValue;

    /**
     * Returns null when there are no sources and the sole source when there is one; two sources a
     * and b give a, then a fixed separator, then b.
     */
    public static String joinIds(Context context) {
        String joined = null;
        List<String> sources = SourceCollector.collectSources(context);
        if (sources != null && sources.size() > 0) {
            boolean first = true;
            for (String source : sources) {
                if (first) {
                    first = false;
                    joined = source;
                } else {
                    joined = joined + Base64DecryptUtils.decrypt(new byte[]{}, 211) + source;
                }
            }
        }
        return joined;
    }

    public static String queryProviderValue(Context context) {
        if (TextUtils.isEmpty(cachedValue) && canQuery) {
            // Cleared before the attempt, so an exception still uses up the single try.
            canQuery = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient contentProviderClient = null;
            try {
                contentProviderClient = 
                    contentResolver.acquireContentProviderClient(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
                // A null client or a null Bundle from call throws into the catch below, which logs
                // the error and leaves cachedValue unset.
                String result = 
                    contentProviderClient.call(HexDecryptUtils.decrypt(new byte[]{}, 115), 
                        "", new Bundle()).getString(
                    HexDecryptUtils.decrypt(new byte[]{}, 199));
                if (!TextUtils.isEmpty(result)) {
                    cachedValue = new JSONObject(result).getString(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 58),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72), e);
            } finally {
                if (contentProviderClient != null) {
                    // ContentProviderClient.close exists only from API 24, so older releases use
                    // release instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            }
        }
        return cachedValue;
    }

    public static JSONObject buildInfoJson(Context context) {
        JSONObject json = new JSONObject();
        // A failure here is logged, and the keys put so far are kept.
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 55), Build.VERSION.SDK_INT);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 112), joinIds(context));
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 247), 523);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 125));
        } catch (Throwable th) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 174), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 128), th);
        }
        // In test mode the finished object is logged.
        if (AdSdk.isTestMode()) {
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 235), 
                    new StringBuilder().append(
                            Base64DecryptUtils.decrypt(new byte[]{}, 37))
                            .append(json.toString()).toString());
        }
        return json;
    }
}
