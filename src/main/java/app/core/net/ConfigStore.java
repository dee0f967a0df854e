/*
 * Holds a process-wide configuration cache and the helpers around it: two key-value maps mirrored
 * to KvStore as JSON, a remote id and token filled by an asynchronous HTTP call, and persisted
 * counters, intervals, channel and server settings. The params map grows through parseParams or
 * loadParams, and each parseParams call writes the whole map back through saveParams. The extras
 * map is replaced by replaceExtras and restored by loadExtras. The same instance also shapes
 * analytics events into ids and value maps for StatsReporter, builds a duration report map, and
 * reads a gzip-compressed, AES-encrypted asset through readAsset, gunzip and AesCrypto.
 */
package app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;

import app.crypto.strings.table.entries.EncryptedStrings;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.config2.NetworkApi;
import app.event.config.StatsReporter;
import app.startup2.AdSdkHost;
import app.util.AesCrypto;
import app.util.AppLog;
import app.util.AssetUtils;
import app.util.DigestUtils;
import app.util.KvStore;
import app.util.TimeSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 *
 * 总CENTER：缓存Config配置参数Center
 *
 */
public class ConfigStore {

    /**
     * Created lazily by getInstance on its first call; the field is public, so code that assigns
     * it directly replaces the object every later getInstance call returns.
     */
    public static ConfigStore instance;
    /**
     * Both filled only by the fetchRemoteConfig callback; they stay empty strings until a response
     * with a parseable body arrives.
     */
    public String remoteId = "";
    public String remoteToken = "";
    /**
     * Values come straight from JSONObject.get, so they may be strings, numbers, booleans, nested
     * JSON objects or arrays, or JSONObject.NULL.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Kept apart from params and persisted under its own KvStore key, so saving one map never
     * overwrites the other.
     */
    public HashMap<String, Object> extras = new HashMap<>();

    /**
     * No locking: two threads making the first call at the same moment can each construct an
     * instance.
     */
    public static ConfigStore getInstance(){
        if(instance == null){
            instance = new ConfigStore();
        }
        return instance;
    }

    //解压缩字节数组
    public static byte[] gunzip(byte[] data) {
        // Stays null unless the whole stream is read, so any failure before the copy completes
        // leaves null as the return value, including a null or non-gzip input.
        byte[] b = null;
        ByteArrayInputStream bis = null;
        GZIPInputStream gzipIs = null;
        ByteArrayOutputStream bos = null;
        try {
            bis = new ByteArrayInputStream(data);
            gzipIs = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            bos = new ByteArrayOutputStream();
            while ((num = gzipIs.read(buf, 0, buf.length)) != -1) {
                bos.write(buf,0, num);
            }
            b = bos.toByteArray();
            bos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                // If logging the read failure throws as well, the streams are closed and that
                // logging error propagates to the caller instead of a null return.
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 190) + e);
            } catch (Throwable t) {
                // close what was opened, then pass the logging failure on
                try {
                    if (bos != null){
                        bos.close();
                    }
                    if (gzipIs != null){
                        gzipIs.close();
                    }
                    if (bis != null){
                        bis.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 211) + closeError);
                }
                throw t;
            }
            // Normal recovery path: close whatever streams were opened and return b, which is
            // still null here.
            try {
                if (bos != null){
                    bos.close();
                }
                if (gzipIs != null){
                    gzipIs.close();
                }
                if (bis != null){
                    bis.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 114) + t);
            }
            return b;
        }
        // Reached only when decompression finished, so all three streams are non-null; a close
        // failure is logged and the decompressed bytes are still returned.
        try {
            bos.close();
            gzipIs.close();
            bis.close();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 113) + e);
        }
        return b;
    }

    public void saveInt(String key, int val){
        KvStore.putInt(key, val);
    }

    /**
     * 压缩字符串
     */
    public byte[] gzip(String text) {
        // The text is encoded with the platform default charset, so gunzip output must be decoded
        // with that same charset to recover the original string; the buffer starts at the
        // uncompressed length only as a size hint.
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.getBytes().length);
        byte[] result = null;
        try {
            GZIPOutputStream gout = new GZIPOutputStream(out);
            gout.write(text.getBytes());
            gout.close();
            result = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when writing or closing the gzip stream throws an IOException.
        return result;
    }

    /**
     * 返回配置的信息
     */
    public boolean getFlag() {
        // Defaults to false while the KvStore key has never been written.
        return KvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 83), false);
    }

    public void saveParams() {
        // An empty map is never written, so clearing params leaves the earlier stored JSON in
        // place and loadParams will bring it back.
        if(params != null && params.size() > 0){
            JSONObject jsonObject = new JSONObject(params);
            KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 249), jsonObject.toString());
        }
    }

    /**
     * Merges into params rather than replacing it: stored keys overwrite same-named keys in
     * memory, and keys present only in memory survive.
     */
    public void loadParams() {
        try{
            String paramsStr = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 249), "");
            if(!TextUtils.isEmpty(paramsStr)){
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 0) + paramsStr);
                JSONObject jsonObject = new JSONObject(paramsStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    params.put(key, value);
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 166)+t);
        }
    }


    /**
     * The parameter shadows the extras field, hence this.extras below; null or empty input leaves
     * extras and its stored copy unchanged.
     */
    public void replaceExtras(Map<String, Object> params) {
        try{
            if (params != null && params.size()>0) {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 122) + params);
                if(this.extras != null){
                    // Clearing before putAll makes this a full replacement, so a key missing from
                    // the new map is dropped both in memory and, through saveExtras, in storage.
                    this.extras.clear();
                    this.extras.putAll(params);
                    saveExtras();
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 168)+t);
        }
    }

    public int getSessionCount() {
        // Defaults to 1 when no count has been stored yet.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 87), 1);
    }


    public void markStartTime() {
        // Writes a static field on app.startup2.StatsReporter, a different class from the
        // app.event.config.StatsReporter imported above; buildReportMap reads it back through
        // getStartTime.
        app.startup2.StatsReporter.startTime = System.currentTimeMillis();
    }

    /**
     * Throws a NullPointerException if event or eventValues is null, because event.equals and
     * keySet are called without checks.
     */
    public void reportEvent(String event, HashMap<String, String> eventValues){
        HashMap<String, Object> values = new HashMap<String, Object>();
        // known events get a category; any other event is reported under its own name
        String category;
        if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
            category = HexDecryptUtils.decrypt(new byte[]{}, 80);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
            category = HexDecryptUtils.decrypt(new byte[]{}, 42);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
            category = Base64DecryptUtils.decrypt(new byte[]{}, 152);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
            category = HexDecryptUtils.decrypt(new byte[]{}, 33);
        } else if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
            category = HexDecryptUtils.decrypt(new byte[]{}, 123);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
            category = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        } else {
            category = "";
        }
        for (String key : eventValues.keySet()) {
            // One reserved key is left out of the reported values entirely.
            if(HexDecryptUtils.decrypt(new byte[]{}, 155).equals(key)){
            } else {
                String val = eventValues.get(key);
                 // Only keys containing a fixed substring and holding a non-empty value are tried
                 // as integers: "12" is stored as Integer 12, while "12a" or " 12" make
                 // Integer.valueOf throw and stay the original String.
                 if(key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 55)) && !TextUtils.isEmpty(val)){
                    // numeric values of matching keys are sent as Integer when they parse
                    try{
                        values.put(key, Integer.valueOf(val));
                    }catch (Exception e){
                        values.put(key, val);
                    }
                } else {
                     values.put(key, val);
                 }
            }
        }
        // A non-empty category means event was one of the six names matched above; every other
        // name goes straight through as the event id with the converted values.
        if(category.length()>0){
            // For three specific names an extra report is sent first, with an id joined from a
            // prefix, one eventValues entry and the category, so these events produce two
            // StatsReporter calls.
            if(event.equals(HexDecryptUtils.decrypt(new byte[]{}, 0)) || event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 50)) || event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193))){
                StatsReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 118) + eventValues.get(HexDecryptUtils.decrypt(new byte[]{}, 154)) +
                        Base64DecryptUtils.decrypt(new byte[]{}, 129) + category, values);
            }
            // A missing entry makes subCategory null, which string concatenation turns into the
            // text "null" inside the event id.
            String subCategory = eventValues.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            // A category containing a given substring replaces the caller-supplied sub-category
            // with a fixed value.
            if(category.contains(Base64DecryptUtils.decrypt(new byte[]{}, 68))){
                subCategory = HexDecryptUtils.decrypt(new byte[]{}, 99);
            }
            // The id joins a prefix, an eventValues entry, the sub-category and the category with
            // fixed separators, so events that differ in any of these parts are counted under
            // different ids.
            String eventId = HexDecryptUtils.decrypt(new byte[]{}, 170) + eventValues.get(Base64DecryptUtils.decrypt(new byte[]{}, 190)) +
                    HexDecryptUtils.decrypt(new byte[]{}, 206) + subCategory + Base64DecryptUtils.decrypt(new byte[]{}, 203) + category;
            StatsReporter.getInstance().reportEvent(eventId, values);
        }else{
            StatsReporter.getInstance().reportEvent(event, values);
        }
    }

    public String getChannelCode() {
        // A stored channel, written by setChannel, wins; the fallback from az is used only while
        // that value is null or empty.
        String channelCode = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 171), "");
        if(TextUtils.isEmpty(channelCode)){
            return az.EXgMucpT(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 196));
        }
        return channelCode;
    }

    public void saveExtras() {
        // As with saveParams, an empty map is skipped, so the previous stored extras remain.
        if(extras != null && extras.size() > 0){
            JSONObject jsonObject = new JSONObject(extras);
            KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 178), jsonObject.toString());
        }
    }

    public String getUmengId(Context context) {
        // The cached id is read first, so UMConfigure.getUmengZID is queried only while nothing is
        // stored.
        String umengId = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 94), "");
        try{
            if(TextUtils.isEmpty(umengId)){
                umengId = UMConfigure.getUmengZID(context);
                // An empty result is not cached, so a later call asks again.
                if(TextUtils.isEmpty(umengId)){
                    return "";
                } else {
                    KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 94),umengId);
                }
            }
        }catch (Throwable t){
            // Any exception is swallowed and the method returns whatever umengId held at that
            // point, which may be the empty stored value.
            t.printStackTrace();
        }
        return umengId;
    }

    public String getStoredId() {
        return KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 211), "");
    }

    public void fetchRemoteConfig() {
        HexDecryptUtils.decrypt(new byte[]{}, 54);
        // Returns at once; remoteId and remoteToken change only later, inside the callback, so
        // code reading them right after this call still sees the old values.
        HttpClientManager.getInstance().requestAsync(Base64DecryptUtils.decrypt(new byte[]{}, 172), null, new NetworkApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if(!TextUtils.isEmpty(response.getBodyString())){
                    try{
                        JSONObject jsonResult = new JSONObject(response.getBodyString());
                        // The id sits in a nested object while the token is read from the top
                        // level; a missing nested object makes getJSONObject throw, and neither
                        // field is then updated.
                        JSONObject jsonData = jsonResult.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 79));
                        remoteId = jsonData.optString(HexDecryptUtils.decrypt(new byte[]{}, 220));
                        remoteToken = jsonResult.optString(HexDecryptUtils.decrypt(new byte[]{}, 35));
                    }catch (Exception e){
                        e.printStackTrace();
                        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 17) + e.getMessage());
                    }
                }else{
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 175));
                }
            }
        }, HexDecryptUtils.decrypt(new byte[]{}, 97));
    }

    /**
     * Parsing happens before any put, so malformed JSON adds no keys, and the exception skips
     * saveParams.
     */
    public void parseParams(String paramsResult) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 122) + paramsResult);
        try{
            if(!TextUtils.isEmpty(paramsResult)){
                JSONObject jsonObject = new JSONObject(paramsResult);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    params.put(key, value);
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 77) + key + HexDecryptUtils.decrypt(new byte[]{}, 67) + value);
                }
            }
            // Runs even for empty input, and saveParams then skips empty params, so nothing is
            // erased from storage.
            saveParams();   // 存储ConfigParams
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 222)+t);
        }
    }

    public HashMap<String, Object> buildReportMap(String endMode, int realDuration) {
        HashMap<String, Object> totalMap = new HashMap<>();
        // Milliseconds since the last recorded activity, clamped to 0 when the clock reads earlier
        // than that mark; the long difference is narrowed to int.
        int idleTime = (int) (TimeSyncManager.getInstance().getCurrentTime().getTime()-StatsReporter.getInstance().lastActiveTime);
        if(idleTime<0)
            idleTime = 0;
        totalMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), idleTime);
        // without a given duration, use the seconds since start
        if(realDuration == 0){
            // Seconds since markStartTime, taken from the synced clock: a start 95000 ms ago gives
            // 95.
            realDuration = (int) ((TimeSyncManager.getInstance().getCurrentTime().getTime() - app.startup2.StatsReporter.getStartTime())/1000);
        }
        // Durations are capped at 40: 95 writes 40 into both entries and adds a third entry; 25
        // writes 25 into both. A negative duration also takes the else branch unchanged. The two
        // branches take their keys from separate lookups.
        if(realDuration>40){
            totalMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), 40);
            totalMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), 40);
            totalMap.put(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 133));
        }else{
            totalMap.put(HexDecryptUtils.decrypt(new byte[]{}, 74), realDuration);
            totalMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), realDuration);
        }
        return totalMap;
    }

    public String readCompressedAsset(String colName) {
        // The asset name is not passed in but derived as a salted hex hash of a value from az, so
        // the same asset is read on every call.
        String hash = DigestUtils.saltedHashHex(az.GdDLLixOUbONgpqN());
        byte[] content = null;
        String result = "";
        try{
            content = readAsset(hash, AdSdkHost.getHost().getContext());
            if(content!=null){
                // gunzip returns null on failure, which makes new String throw; that is caught
                // below and leaves result as "".
                byte[] gzip = gunzip(content);
                String gzipStr = new String(gzip);
                // The decompressed text is decoded with the default charset and handed, along with
                // colName, to AesCrypto.decryptFromBase64.
                result = AesCrypto.decryptFromBase64(gzipStr, colName);
            }
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 172)+t);
        }
        // An empty string means the asset was missing or some step failed.
        return result;
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {

        try{
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 138));
            // False when there is no connectivity service or no active network; true only if the
            // active network reports available.
            if (manager == null) {
                return false;
            }
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            return networkinfo != null && networkinfo.isAvailable();
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 40)+t);
        }
        // Reached only after an exception, so a failure while querying the service counts as
        // network available.
        return true;

    }

    public byte[] readAsset(String assetName, Context context) {
        byte[] buffer = null;
        // Returns null without trying to open when the asset does not exist, or when opening or
        // reading throws an IOException.
        if (AssetUtils.assetExists(assetName, context)) {
            try {
                InputStream is = context.getAssets().open(assetName);
                // The buffer is sized from available() and filled by a single read call, with the
                // stream closed right after.
                int lengthFile = is.available();
                buffer = new byte[lengthFile];
                is.read(buffer);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }
    
    public int getRetryInterval() {
        // Default 30 when nothing is stored.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 20), 30);
    }

    public int getUploadInterval() {
        // Default 60 when nothing is stored.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 191), 60);
    }

    public String getServerUrl() {
        String severUrl = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 28), "");
        // A stored non-empty URL overrides the built-in EncryptedStrings value.
        return TextUtils.isEmpty(severUrl) ? EncryptedStrings.decodedValue: severUrl;
    }

    /**
     * Synchronized on this instance, so concurrent calls through it cannot lose an increment;
     * direct KvStore writes to the same key elsewhere are not covered. A missing key starts at 0:
     * stored 3 plus 2 stores and returns 5.
     */
    public synchronized int addToCounter(String key, int value) {
        int delta = KvStore.getInt(key, 0);
        delta = delta + value;
        KvStore.putInt(key,delta);
        return delta;
    }

    /**
     * Merges into extras the same way loadParams does, whereas replaceExtras clears first.
     */
    public void loadExtras() {
        try{
            String extrasStr = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 178), "");
            if(!TextUtils.isEmpty(extrasStr)){
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 227) + extrasStr);
                JSONObject jsonObject = new JSONObject(extrasStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    extras.put(key, value);
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                    HexDecryptUtils.decrypt(new byte[]{}, 116)+t);
        }
    }

    /** The event pipeline's version: 0 would mean the pipeline is off (every event dropped). */
    public static final int SDK_VERSION = 1;

    /**
     * Volatile so a pause set on one thread is seen by readers on others; pauseUpload only ever
     * sets it to true.
     */
    public volatile boolean uploadPaused = false;

    public int getSdkVersion() {
        return SDK_VERSION;
    }

    public void pauseUpload() {
        uploadPaused = true;
    }

    public void setChannel(String channelCode) {
        // Uses the same key lookup that getChannelCode reads first, so a non-empty value here
        // replaces the fallback there.
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 171), channelCode);
    }
}
