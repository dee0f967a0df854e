/*
 * For each entry in the payload's array that has a non-empty name, compares the entry's remote
 * number with ConfigManager3's local value for that name. When the remote value is positive and
 * larger, ConfigManager.shouldRetry allows it, and the name is not yet flagged in
 * ConfigManager.getLoadedFlags, it posts a what=0 message carrying the name to ConfigManager's
 * handler after a random delay. The name is then flagged, and because the flags map outlives this
 * task, later runs skip that name while it stays flagged.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {
    public final JSONObject payload;

    public DelayedSendTask(JSONObject jSONObject) {
        this.payload = jSONObject;
    }

    @Override
    public void run() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 252));
        JSONArray optJSONArray = this.payload.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 182));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // A null or non-object element gives an empty name and is skipped below.
                String optString = optJSONObject == null ? "" : optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 169));
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 131) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    // A missing number reads as 0, which fails the positive check below.
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 189));
                    int extraInt = ConfigManager3.getInstance().getExtraInt(optString);
                    boolean shouldRetry = ConfigManager.shouldRetry(optString);
                    // The containsKey test comes before unboxing, so a name never seen reads as
                    // not yet loaded.
                    boolean z = ConfigManager.getLoadedFlags().containsKey(optString) && ((Boolean) ConfigManager.getLoadedFlags().get(optString)).booleanValue();
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 135) + extraInt + Base64DecryptUtils.decrypt(new byte[]{}, 39) + optInt + Base64DecryptUtils.decrypt(new byte[]{}, 71) + shouldRetry + Base64DecryptUtils.decrypt(new byte[]{}, 174) + z);
                    // A newer remote value is handled once, after a random delay of up to 30 minutes.
                    if (optInt > 0 && optInt > extraInt && shouldRetry && !z) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = optString;
                        // Math.random lies in [0, 1), so the delay is 0 to just under 1,800,000
                        // ms. Example: 0.5 gives 900000 ms, which is 15 minutes.
                        long random = (long) (Math.random() * 1.8E06);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 106) + random + HexDecryptUtils.decrypt(new byte[]{}, 59));
                        ConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        // The flag is set as soon as the message is queued, so another run for the
                        // same name skips it even before the handler has processed it.
                        ConfigManager.getLoadedFlags().put(optString, Boolean.valueOf(true));
                    }
                }
            }
        }
    }
}
