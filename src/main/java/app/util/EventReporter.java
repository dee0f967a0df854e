/*
 * Forwards an event to the reporter held in AdModuleHolder, after first writing the event type
 * into the extras map under a decoded key.
 */
package app.util;

import android.content.Context;

import app.messaging.ad.AdModuleHolder;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class EventReporter {
    /**
     * 将事件类型写入附加参数后交给已注册的上报器；未注册时不做任何事
     */
    public static void report(Context activity, String eventType, HashMap<String, String> extras) {
        if (AdModuleHolder.reporter != null) {
            // The caller's map is changed in place and must be non-null whenever a reporter is
            // set; any existing entry under that key is overwritten.
            extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), eventType);
            AdModuleHolder.reporter.report(activity, HexDecryptUtils.decrypt(new byte[]{}, 123), extras);
        }
    }
}
