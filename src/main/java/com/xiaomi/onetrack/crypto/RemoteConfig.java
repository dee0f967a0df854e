/*
 * Supplies two credential strings from a remote configuration that is kept in memory, in encrypted
 * preferences, and fetched from the network. getCredentials calls loadConfig, which tries the
 * cachedConfig field first, then the preference copy decrypted through KeyStoreUtils, and only
 * then fetchConfig. fetchConfig generates a fresh AES key and sends it, wrapped by RsaEncryptor,
 * in a request header. It decrypts the reply with that same key and stores the result both in
 * cachedConfig and, re-encrypted, in preferences with a timestamp. reset clears both copies so the
 * next lookup goes back to the network.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 85);
    private static final String HEADER_KEY = HexDecryptUtils.decrypt(new byte[]{}, 11);
    private static final String KEY_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 21);
    /**
     * Returned when fetching is disabled; optString on it yields "" for any key, so getCredentials
     * then reports two empty strings.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String KEY_ID = HexDecryptUtils.decrypt(new byte[]{}, 190);
    private Context context;
    /**
     * Null until restored from preferences or set by a successful fetch, and set back to null by
     * reset.
     */
    private JSONObject cachedConfig;

    /**
     * One two-slot array reused by every getCredentials call, so earlier callers see later
     * overwrites.
     */
    private String[] credentials;


    /**
     * Class initialization of this holder happens on first access, which creates exactly one
     * instance without explicit locking.
     */
    public static final class InstanceHolder {
        // 完全懒加载，通过外部类加载机制保证线程安全
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     */
    public static RemoteConfig getInstance() {

            return InstanceHolder.getInstance();

    }

    /**
     * 构造方法
     */
    private RemoteConfig() {
        cachedConfig = null;
        credentials = new String[2];
        // Captured once here and reused for every KeyStore encrypt and decrypt.
        context = AppContext.getContext();


    }

    //debug 模式下打印凭据是否获取成功的日志
    private void logCredentials() {
        // Reports only whether both slots are non-empty, never the values themselves.
        if (Logger2.debugEnabled) {
            if (!TextUtils.isEmpty(credentials[0]) && !TextUtils.isEmpty(credentials[1])) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 242));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 61));
            }
        }
    }

    private JSONObject loadConfig() {
        //如果配置为空, 则从本地缓存读取上次拉取的配置
        JSONObject config = cachedConfig;
        // A preference hit is copied into memory so later calls skip KeyStore decryption;
        // fetchConfig updates cachedConfig itself.
        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        //如果本地缓存获取的配置还为空，则网络拉取一次配置
        if (config == null) {
            // May still yield null when the request fails and nothing was cached, or EMPTY_JSON
            // when disabled.
            config = fetchConfig();
        }
        return config;
    }

    private JSONObject readCachedConfig() {
        try {
            String encryptedRemoteConfig = PreferenceUtil.getRemoteConfig();
            // The empty string written by reset counts as nothing stored.
            if (TextUtils.isEmpty(encryptedRemoteConfig)) {
                return null;
            }

            String plainText = KeyStoreUtils.decryptWithKeyStore(context, encryptedRemoteConfig);
            return new JSONObject(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public synchronized String[] getCredentials() {
        JSONObject config = loadConfig();
        // optString gives "" for an absent key, so a null config and a config lacking these keys
        // both end as two empty strings.
        credentials[0] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 89)) : "";
        credentials[1] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 186)) : "";
        logCredentials();
        return credentials;
    }


    /**
     * On any failure this returns whatever cachedConfig already held, which may be an older value
     * or null.
     */
    public JSONObject fetchConfig() {
        try {

            // Returns before touching cachedConfig or preferences.
            if (CheckUtils.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                return EMPTY_JSON;
            }

            // 生成 AES Key
            byte[] aesKey = AesUtils.generateKey();

            // 使用内置 RSA 公钥加密 AES Key
            byte[] encryptedAesKeyBytes = RsaEncryptor.encryptWithEmbeddedKey(aesKey);
            // The plain AES key exists only in this call, so the response must be decrypted before
            // returning.
            String encryptedAesKey = ByteStringCodec.encode(encryptedAesKeyBytes);

            Map<String, String> headers = new HashMap<>();
            headers.put(HexDecryptUtils.decrypt(new byte[]{}, 79), encryptedAesKey);

            String response = HttpUtils.post(AppInfo.getInstance().getConfigUrl(), headers ,true );

            if (!TextUtils.isEmpty(response)) {
                JSONObject resJson = new JSONObject(response);
                int code = resJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 41));

                JSONObject body = resJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 212));

                // Any non-zero code or missing body leaves both caches unchanged.
                if (code == 0 && body != null) {
                    String encryptedBase64 = body.optString(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                    String id = body.optString(HexDecryptUtils.decrypt(new byte[]{}, 166));

                    // The payload and the id must both be present before anything is stored.
                    if (!TextUtils.isEmpty(encryptedBase64) && !TextUtils.isEmpty(id)) {
                        // 解密数据
                        byte[] encryptedData = ByteStringCodec.decode(encryptedBase64);
                        byte[] decryptedData = AesUtils.decryptBytes(encryptedData, aesKey);
                        String decryptedJson = ByteStringCodec.encode(decryptedData);

                        JSONObject cache = new JSONObject();
                        cache.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), decryptedJson);
                        cache.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), id);

                        // Memory is updated before the preference write, so the new config is used
                        // even if persisting throws.
                        cachedConfig = cache;
                        //加密配置后存入本地缓存

                        PreferenceUtil.setRemoteConfig(KeyStoreUtils.encryptWithKeyStore(context, cache.toString()));
                        PreferenceUtil.setRemoteConfigTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the caller sees them only as the returned
            // cachedConfig.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 110) + e.toString());
        }
        return cachedConfig;
    }

    /** Drops the cached and the stored key, so the next call exchanges a new one. */
    public synchronized void reset() {
        // With both copies gone, the next getCredentials goes to fetchConfig.
        cachedConfig = null;
        PreferenceUtil.setRemoteConfig("");
    }


}
