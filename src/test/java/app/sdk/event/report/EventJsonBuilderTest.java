/*
 * Builds an EventData with EventBuilder's chained setters and checks that
 * EventJsonBuilder.buildEventJson, given an empty extra map, writes each field under its key. The
 * fields are the timestamp, the tag, the action type code from getActionType().a(), the extra text
 * and the duration. Each is read back as a string.
 */
package app.sdk.event.report;

import static org.junit.Assert.assertEquals;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventJsonBuilderTest {

    @Test
    public void builtEventBecomesJson() throws Exception {
        EventData event = new EventBuilder().setTimestamp(1700000000000L).setTag("splash").setExtra("x=1")
                .setDuration(350).build();
        JSONObject json = EventJsonBuilder.buildEventJson(event, new HashMap<String, String>());
        // JSONObject.getString turns a stored number into text, so the long 1700000000000 reads
        // back as "1700000000000" and the duration 350 as "350".
        assertEquals("1700000000000", json.getString(HexDecryptUtils.decrypt(new byte[]{}, 91)));
        assertEquals("splash", json.getString(HexDecryptUtils.decrypt(new byte[]{}, 38)));
        assertEquals(event.getActionType().a(), json.getString(HexDecryptUtils.decrypt(new byte[]{}, 227)));
        assertEquals("x=1", json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 123)));
        assertEquals("350", json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 144)));
    }
}
