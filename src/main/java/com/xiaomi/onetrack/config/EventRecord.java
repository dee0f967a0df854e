/*
 * Plain holder for one stored event: its key, content, timestamp, parsed extras and a priority
 * that EventQueryTask takes from the extras.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class EventRecord {

    public String content;
    public JSONObject extras;
    public String key;
    public long priority;
    public long timestamp;

    @Override
    public String toString() {
        // The output joins the key, priority, timestamp, content and extras between fixed label
        // strings. A null extras appears as the text null.
        return HexDecryptUtils.decrypt(new byte[]{}, 189) + this.key + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 228) + this.priority + HexDecryptUtils.decrypt(new byte[]{}, 120) + this.timestamp + Base64DecryptUtils.decrypt(new byte[]{}, 103) + this.content + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 117) + this.extras + '\'' + '}';
    }
}
