/*
 * Holds the fields of one tracking request and converts between them and a flat string map. The
 * map constructor routes each recognised key to its setter, and toMap writes every field back
 * under its key before copying the headers over. Key strings are produced by HexDecryptUtils or
 * Base64DecryptUtils at each use, so a field round-trips only when the constructor and toMap pass
 * the same decrypt arguments for it. Setters differ in null handling, and setEventType also
 * changes channel, so the order of setter calls can change the result.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.provider.BaseAdProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrackParams {
    /**
     * Defaults stand until a setter or the map constructor replaces them: version is 1, limit and
     * total are -1, sample rate is 1.0, and text fields start as empty strings rather than null.
     */
    public int version = 1;
    public int offset = 0;
    public int limit = -1;
    public int total = -1;
    public int pageCount = 0;
    public String body = "";
    public String appKey = "";
    /**
     * Default -4 is not one of the -1, -2 or -3 values that setEventType maps to a channel, and
     * the initializer bypasses the setter anyway, so a fresh object's channel stays empty.
     */
    public int eventType = -4;
    public String deviceId = "";
    public String channel = "";
    public String extra = "";
    public int retryCount = 0;
    public float timeout = 0.0F;
    public float sampleRate = 1.0F;
    public String sessionId = "";
    public String userId = "";
    /**
     * Collects map entries whose keys match no field; toMap copies them after the fields, so a
     * header that shares a field's key replaces that field's value.
     */
    public HashMap<String, String> headers = new HashMap();

    public TrackParams() {
    }

    /**
     * Entries with a null key or value are skipped. Numeric fields use Integer.parseInt or
     * Float.parseFloat, so a value such as "abc" throws NumberFormatException and stops
     * construction partway. HashMap iteration order is not fixed, so when the map holds both an
     * event type of -1, -2 or -3 and a channel, which channel remains depends on which entry comes
     * first.
     */
    public TrackParams(HashMap<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            String key = param.getKey();
            String value = param.getValue();
            if (key != null && value != null) {
                // Known keys go to their fields; any other key is kept as a header
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
                    this.setUserId(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
                    this.setDeviceId(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
                    this.setChannel(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                    this.setEventType(Integer.parseInt(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                    this.setBody(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
                    this.setAppKey(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                    this.setOffset(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                    this.setRetryCount(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                    this.setTimeout(Float.parseFloat(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
                    this.setSessionId(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                    this.setTotal(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
                    this.setSampleRate(Float.parseFloat(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    this.setExtra(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                    this.setPageCount(Integer.parseInt(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                    this.setVersion(Integer.parseInt(value));
                } else {
                    // Limit has no branch here, so a limit entry produced by toMap comes back as a
                    // header, and a later toMap writes it again over the limit field.
                    this.addHeader(key, value);
                }
            }
        }
    }

    public static HashMap<String, String> toMap(TrackParams p) {
        // Builds the map with an anonymous HashMap subclass whose initializer reads p. Body and
        // channel pass through String.valueOf, so a null body becomes the text "null", while
        // appKey, sessionId and userId go in as they are, so a null set through their setters
        // stays null in the map.
        HashMap<String, String> param = new HashMap<String, String>() {
            {
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), String.valueOf(p.getVersion()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 120), String.valueOf(p.getOffset()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 102), String.valueOf(p.getLimit()));
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), String.valueOf(p.getTotal()));
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), String.valueOf(p.getPageCount()));
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), String.valueOf(p.getBody()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 207), p.getAppKey());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 122), String.valueOf(p.getEventType()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 255), p.getDeviceId());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 33), String.valueOf(p.getChannel()));
                this.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), p.getExtra());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(p.getRetryCount()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 143), String.valueOf(p.getTimeout()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 67), String.valueOf(p.getSampleRate()));
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 166), p.getSessionId());
                this.put(HexDecryptUtils.decrypt(new byte[]{}, 88), p.getUserId());
            }
        };
        Iterator<Map.Entry<String, String>> iterator = p.getHeaders().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> header = iterator.next();
            String key = header.getKey();
            String value = header.getValue();
            // Null or empty keys and null values are dropped here, even though addHeader accepts
            // them.
            if (key != null && !key.equals("") && value != null) {
                param.put(key, value);
            }
        }

        return param;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Overwrites offset with the provider's platform id and limit with its ad position; p must not
     * be null.
     */
    public void applyPaging(BaseAdProvider p) {
        this.offset = p.getPlatformId();
        this.limit = p.getAdPosition();
    }

    public void setDeviceId(String deviceId) {
        // Null becomes an empty string here, as in setExtra and setChannel, whereas setUserId,
        // setSessionId, setBody and setAppKey store null unchanged.
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public float getTimeout() {
        return this.timeout;
    }

    public void setTimeout(float timeout) {
        this.timeout = timeout;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventType(int eventType) {
        // Also rewrites channel for -1, -2 and -3. Any other value, including 0 and the default
        // -4, leaves channel untouched, so call setChannel after this if that channel should win.
        this.eventType = eventType;
        if (eventType == -1) {
            this.channel = Base64DecryptUtils.decrypt(new byte[]{}, 35);
        } else if (eventType == -2) {
            this.channel = HexDecryptUtils.decrypt(new byte[]{}, 194);
        } else if (eventType == -3) {
            this.channel = HexDecryptUtils.decrypt(new byte[]{}, 118);
        }

    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void addHeader(String name, String value) {
        // A second header with the same name replaces the first.
        this.headers.put(name, value);
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getBody() {
        return this.body;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public int getEventType() {
        return this.eventType;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getTotal() {
        return this.total;
    }

    public int getLimit() {
        return this.limit;
    }

    public float getSampleRate() {
        return this.sampleRate;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }
}
