/*
 * Holds in memory four lists of event or app names, which decide whether events are allowed,
 * skipped or tagged, and fills them from a remote JSON config, a cached copy in KvStore, or a
 * bundled compressed asset. fetch picks the source: once an allow list has been received, the
 * cached arrays are reloaded; before that, the bundled asset goes through parseConfig. fetch then
 * calls reportDeviceInfo, which at most every six hours posts an encrypted, gzipped device payload
 * from a worker thread. requestConfig retries that post with growing delays and feeds a
 * successful, decrypted reply back into parseConfig. The parsers write KvStore keys that
 * loadCachedLists, isEnabled and isRequestDue read back. recordEvent keeps persistent per-event
 * counters and reports them in batches of 30.
 */
package app.event.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.core.net.ConfigStore;
import app.ads.core.ThreadPools;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.util.AesCrypto;
import app.util.AppLog;
import app.util.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Lazily created shared instance. Callers reach the lists through getInstance rather than by
     * constructing the class.
     */
    public static RemoteConfig instance;

    /**
     * Event names accepted by isInAllowList. It is replaced from the remote allow array and from
     * the cache written next to it.
     */
    public LinkedList<String> allowList;
    /**
     * Names for which getListType returns 1. It is filled by parseSkipList and by the matching
     * cached array, not by a parser named after it.
     */
    public ArrayList<String> blackList;
    public ArrayList<String> greyList;
    /**
     * Event names checked by isInSkipList. It is filled by parseForbidList and by the cached array
     * that parseForbidList writes.
     */
    public ArrayList<String> skipList;

    /**
     * Starts every list empty, so the lookup and parse methods can call contains, clear and add
     * without creating the lists first.
     */
    public RemoteConfig() {
        if (this.allowList == null) {
            this.allowList = new LinkedList<String>();
        }

        if (this.blackList == null) {
            this.blackList = new ArrayList<String>();
        }

        if (this.greyList == null) {
            this.greyList = new ArrayList<String>();
        }

        if (this.skipList == null) {
            this.skipList = new ArrayList<String>();
        }
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void parseAllowList(JSONObject jb) {
        try {
            // Only a non-empty array replaces the list, so an empty remote array keeps the
            // previous allow list. getJSONArray throws when the key is missing, and the catch
            // below logs it.
            if (jb.has(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                JSONArray ja = jb.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 12));
                if (ja != null && ja.length() > 0) {
                    this.allowList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.allowList.add(ja.getString(i));
                    }
                    // 缓存白名单
                    KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 133), ja.toString());
                    // This boolean is the flag that isEnabled and isRequestDue read. Once it is
                    // set, fetch reloads cached lists instead of the bundled asset, and periodic
                    // requests wait out the six-hour window.
                    KvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 111), true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 59) + e);
        }
    }

    public void parseGreyList(JSONObject jb) {
        try {
            if (jb.has(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
                // optJSONArray returns null rather than throwing when the key is missing or holds
                // no array. The length check keeps the current grey list when the array is empty.
                JSONArray ja = jb.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                if (ja != null && ja.length() > 0) {
                    this.greyList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.greyList.add(ja.getString(i));
                    }
                }
                // The array is persisted under the key that loadCachedLists reads for greyList, so
                // the next start restores it without a network reply.
                KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 154), ja.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies one string from the config into KvStore. An empty or missing value is ignored, so the
     * previously stored value survives.
     */
    public final void parseExtraString(JSONObject jb) {
        try {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 149);
            if (jb.has(key)) {
                String extras = jb.optString(HexDecryptUtils.decrypt(new byte[]{}, 185));
                if (!TextUtils.isEmpty(extras)) {
                    KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 244), extras);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 22) + e);
        }
    }

    public final void parseStringValue(JSONObject jb) {
        try {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            if (jb.has(key)) {
                // getString throws when the key is absent or the value is null. The catch below
                // absorbs that, and nothing is written to KvStore.
                String skipCond = jb.getString(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                if (!TextUtils.isEmpty(skipCond)) {
                    KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 4), skipCond);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 159) + e);
        }
    }

    /**
     * In spite of its name, this parser fills blackList. It also caches the array under the key
     * that loadCachedLists later reads back into blackList.
     */
    public void parseSkipList(JSONObject jb) {
        try {
            String key = HexDecryptUtils.decrypt(new byte[]{}, 239);
            if (jb.has(key)) {
                JSONArray ja = jb.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 206));
                if (ja != null && ja.length() > 0) {
                    this.blackList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.blackList.add(ja.getString(i));
                    }
                }
                KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 35), ja.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 130) + e);
        }
    }

    /**
     * Classifies an app name. It returns 1 if the name is in blackList, 2 if it is in greyList,
     * and -1 if it is in neither or the name is null or empty. blackList is checked first, so a
     * name in both lists gives 1.
     */
    public int getListType(String app) {
        if (!TextUtils.isEmpty(app)) {
            if (this.blackList != null && this.blackList.contains(app)) {
                return 1;
            }

            if (this.greyList != null && this.greyList.contains(app)) {
                return 2;
            }
        }

        return -1;
    }


    /**
     * Rebuilds the four lists from the JSON arrays that the parsers cached. A cached empty array
     * leaves its list unchanged.
     */
    public void loadCachedLists() {
        try {
            String listString = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 133), "");
            if (!TextUtils.isEmpty(listString)) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 187) + listString);
                JSONArray ja = new JSONArray(listString);
                if (ja.length() > 0) {
                    this.allowList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.allowList.add(ja.getString(i));
                    }
                }
            }

            // Because one try wraps all four blocks, a malformed cached string here stops the grey
            // and skip lists below from loading, although the allow list above has already been
            // replaced.
            String blactString = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 35), "");
            if (!TextUtils.isEmpty(blactString)) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 27) + blactString);
                JSONArray ja = new JSONArray(blactString);
                if (ja.length() > 0) {
                    this.blackList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.blackList.add(ja.getString(i));
                    }
                }
            }

            String greyString = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 154), "");
            if (!TextUtils.isEmpty(greyString)) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 168) + greyString);
                JSONArray ja = new JSONArray(greyString);
                if (ja.length() > 0) {
                    this.greyList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.greyList.add(ja.getString(i));
                    }
                }
            }

            // This key is the one parseForbidList writes, so the cached array goes back into
            // skipList, not blackList.
            String skipString = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 241), "");
            if (!TextUtils.isEmpty(skipString)) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 182) + skipString);
                JSONArray ja = new JSONArray(skipString);
                if (ja.length() > 0) {
                    this.skipList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.skipList.add(ja.getString(i));
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 241) + e);
        }
    }

    /**
     * Each parser has its own try/catch, so a bad or missing section does not stop the ones after
     * it. Only a response that is not a JSON object at all reaches the outer catch.
     */
    public final void parseConfig(String responseData) {
        try {
            JSONObject jb = new JSONObject(responseData);

            this.parseExtraString(jb);

            this.parseAllowList(jb);

            this.parseSkipList(jb);

            this.parseGreyList(jb);

            this.parseCounters(jb);

            this.parseForbidList(jb);

            this.parseStringValue(jb);

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 195) + e);
        }
    }

    // 请求云控配置，失败时按指数退避重试，最多请求6次
    public void requestConfig(String host, byte[] postData) {
        // There are six attempts in total. Each failed attempt except the last sleeps 2^index
        // minutes, which gives waits of 1, 2, 4, 8 and 16 minutes, 31 minutes in all. The call
        // blocks, which is why reportDeviceInfo runs it on a worker pool.
        int retryCount = 6; //剩余请求次数
        int index = 0;//退避指数
        while (retryCount > 0) {
            HttpResponse response = HttpClientManager.getInstance().postBytesRaw(host, postData);
            // The status code is compared as a string with an expected value, and anything else
            // counts as a failure. A failure consumes an attempt, and the loop sleeps only if
            // attempts remain.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 106).equals("" + response.getCode())) {
                retryCount--;
                if (retryCount > 0) {
                    int nextIndex = index + 1;
                    double time = Math.pow(2.0, index);
                    long millis = (long) time * 60L * 1000L;
                    try {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 50) + millis / 1000 + HexDecryptUtils.decrypt(new byte[]{}, 6));
                        // If the sleep is interrupted, the catch just logs it and the loop goes on
                        // to the next attempt without waiting any longer.
                        Thread.sleep(millis);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 255) + e);
                    }
                    index = nextIndex;
                }
                continue;
            }

            //请求成功
            try {
                // The reply body is expected to be gzipped Base64 text of AES ciphertext. It is
                // decoded in reverse order: gunzip, then Base64 and AES decryption, then
                // parseConfig.
                byte[] gzipData = response.getBodyBytes();
                if (gzipData != null) {
                    //gzip解压
                    byte[] data = ConfigStore.gunzip(gzipData);
                    //aes解密
                    String decryptedData = AesCrypto.decryptFromBase64(new String(data), HexDecryptUtils.decrypt(new byte[]{}, 86));
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 229) + decryptedData);
                    //解析配置
                    this.parseConfig(decryptedData);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 242) + e);
            }
            // After a success status the loop stops, even if the body was null or failed to
            // decode, so a bad body is never retried.
            break;
        }
    }

    /**
     * 加载名单配置并按需请求云端配置
     */
    public void fetch() {
        // 已有缓存时加载缓存的名单，否则解析本地内置配置
        if (this.isEnabled()) {
            // isEnabled is true only after an allow list has arrived at least once, so cached
            // lists take priority over the bundled defaults from then on.
            this.loadCachedLists();
        } else {
            String configString = ConfigStore.getInstance().readCompressedAsset(HexDecryptUtils.decrypt(new byte[]{}, 43));
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 56) + configString);
            if (!TextUtils.isEmpty(configString)) {
                this.parseConfig(configString);
            }
        }
        // Runs on every fetch, but the request itself goes out only when isRequestDue allows it.
        this.reportDeviceInfo();
    }

    /**
     * Returns true when the list is null, and false when it exists but is empty. For example, an
     * empty list rejects every event, and a list holding only one name admits only that name.
     */
    public boolean isInAllowList(String eventName) {
        if (allowList != null) {
            int size = allowList.size();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 69) + size);
            return size > 0 && allowList.contains(eventName);
        }
        return true;
    }

    /**
     * 每6小时最多请求一次云控配置，在线程池中异步执行
     */
    public final void reportDeviceInfo() {
        // isRequestDue stores the current time as the last request time before returning true, so
        // repeated fetch calls do not start parallel requests.
        if (isRequestDue()) {
            ThreadPools.workPool.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 附带设备信息的参数
                        JSONObject jo = new JSONObject();
                        jo.put(HexDecryptUtils.decrypt(new byte[]{}, 174), az.bsEyGk());
                        jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), az.GdDLLixOUbONgpqN());
                        jo.put(HexDecryptUtils.decrypt(new byte[]{}, 253), az.YJZGhE());
                        jo.put(HexDecryptUtils.decrypt(new byte[]{}, 9), az.ttGkry());
                        jo.put(HexDecryptUtils.decrypt(new byte[]{}, 170), az.HZQUZXqsjgo());
                        jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), az.YUftoWGTEjqpBEHkkrr());

                        // Adds the string stored under this key to the payload. It is read as a
                        // string with an empty default.
                        String requestResult = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 118), "");
                        jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), requestResult);

                        String userId = Base64DecryptUtils.decrypt(new byte[]{}, 102);
                        try {
                            // Keeps only the text after the first occurrence of the separator. If
                            // the separator is missing, indexOf gives -1 and substring(0) keeps
                            // the whole string. Any exception keeps the default value assigned
                            // above.
                            String imeiString = az.EXgMucpT(HexDecryptUtils.decrypt(new byte[]{}, 241), "");
                            int index = imeiString.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 231));
                            userId = imeiString.substring(index + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 78) + e.getMessage());
                        }
                        jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), userId);

                        // The payload is encrypted to Base64 text and then gzipped, the mirror of
                        // how requestConfig decodes the reply.
                        String data = AesCrypto.encryptToBase64(jo.toString(), Base64DecryptUtils.decrypt(new byte[]{}, 78));

                        byte[] gzipData = ConfigStore.getInstance().gzip(data);
                        String url = az.EXgMucpT(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 206));
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 157) + jo);
                        requestConfig(url, gzipData);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 221) + e);
                    }

                }
            });
        }
    }

    /**
     * Copies two limits, one counter and two prefixes from a nested config object into KvStore.
     * optInt and optString store 0 or an empty string for missing fields, so each field present in
     * the object overwrites the stored value.
     */
    public void parseCounters(JSONObject jb) {
        try {
            if (jb.has(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
                JSONObject jo = jb.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                if (jo != null) {
                    int totalCounter = jo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                    KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 251), totalCounter);

                    int totalLimit = jo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 93));
                    KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 30), totalLimit);

                    int suffixLimit = jo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 241));
                    KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 232), suffixLimit);

                    String totalEventPrefix = jo.optString(HexDecryptUtils.decrypt(new byte[]{}, 255));
                    KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 134), totalEventPrefix);

                    String suffixEventPrefix = jo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                    KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 178), suffixEventPrefix);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 9) + e);
        }
    }

    /**
     * Decides whether a remote request should go out now. It has a side effect: whenever it
     * returns true, it stores the current time as the last request time.
     */
    public boolean isRequestDue() {
        long currentTime = System.currentTimeMillis();

        // 获取上次请求时间
        long lastRequestTime = KvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 132), 0l);
        boolean requestResult = KvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 111), false);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 202) + currentTime + Base64DecryptUtils.decrypt(new byte[]{}, 94) + lastRequestTime + HexDecryptUtils.decrypt(new byte[]{}, 225) + requestResult);

        // The period is 21,600,000 ms, small enough for int arithmetic.
        final long REQUEST_PERIOD = 6 * 60 * 60 * 1000;
        // 6小时内已成功获取过白名单则不再请求
        if (lastRequestTime != 0l && Math.abs(currentTime - lastRequestTime) <= REQUEST_PERIOD && requestResult) {
            return false;
        }

        // 更新最后一次请求时间
        KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 132), currentTime);
        return true;
    }

    /**
     * Reads the same flag that parseAllowList sets when it stores a non-empty allow list.
     */
    public final boolean isEnabled() {
        return KvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 111), false);
    }

    /**
     * Returns false for a null or empty name, so callers need no checks of their own.
     */
    public boolean isInSkipList(String eventName) {
        boolean result = false;
        if (!TextUtils.isEmpty(eventName)) {
            if (skipList != null) {
                result = skipList.contains(eventName);
            }
        }
        return result;
    }


    /**
     * synchronized so that the increment, the read-back and the reset happen as one step for
     * concurrent callers of this instance.
     */
    synchronized public void recordEvent(int flag, String eventName, Map<String, Object> map) {
        if (flag == 1) {
            // The counter key is a prefix plus the event name. The new count is then read back
            // from KvStore under the same key.
            ConfigStore.getInstance().addToCounter(HexDecryptUtils.decrypt(new byte[]{}, 61) + eventName, 1);
            int count = KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 61) + eventName, 0);
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 236) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 92) + count);
            // For example, the 30th call for an event reports a count of 30 and resets the stored
            // counter to 0, so each report covers one batch.
            if (count >= 30) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 167), count);
                StatsReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 251) + eventName, params);
                KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 61) + eventName, 0);
            }
        } else if (map != null && map.size() > 0) {
            // The cast fails if this map entry is not a String. A missing entry becomes the text
            // "null" in the concatenated key.
            String value = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 13));
            ConfigStore.getInstance().addToCounter(HexDecryptUtils.decrypt(new byte[]{}, 138) + eventName + value, 1);
            int count = KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 138) + eventName + value, 0);
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 238) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 39) + count);
            if (count >= 30) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), count);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 63), value);
                StatsReporter.getInstance().reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 168) + eventName, params);
                KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 138) + eventName + value, 0);
            }
        }
    }

    /**
     * Fills skipList, the list behind isInSkipList. Only a non-empty array replaces it, and the
     * array is then cached under the key that loadCachedLists uses for skipList.
     */
    public final void parseForbidList(JSONObject jb) {
        try {
            String key = HexDecryptUtils.decrypt(new byte[]{}, 174);
            if (jb.has(key)) {
                JSONArray ja = jb.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 22));
                if (ja != null && ja.length() > 0) {
                    this.skipList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        this.skipList.add(ja.getString(i));
                    }
                }
                KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 241), ja.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 64) + e);
        }
    }

}
