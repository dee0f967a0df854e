/*
 * Encrypts bytes with an RSA public key and returns null instead of throwing when anything fails.
 * encryptWithEmbeddedKey decodes a built-in key string with ByteStringCodec and builds the key
 * through loadPublicKey, whose KeyFactory lookup depends on the Android SDK level.
 * encryptWithPublicKey accepts raw X.509 key bytes through parsePublicKey and uses the default
 * cipher provider.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * <p> RSA 加密器工具类 </p>
 */
public class RsaEncryptor {

    public static final String PUBLIC_KEY = null;
    private static final String KEY_ALGORITHM = null;
    private static final String CIPHER_TRANSFORMATION = null;
    private static final String PROVIDER = null;
    private static final String TAG = null;

    /**
     * 使用内置公钥加密
     *
     * @param data 待加密的数据
     * @return 加密后的字节数组，失败时返回 null
     */
    public static byte[] encryptWithEmbeddedKey(byte[] data) throws Exception {
        // Stays null unless doFinal completes, so null is the only failure signal callers get.
        byte[] encryptedBytes = null;
        try {
            // 加载内置 RSA 公钥
            String publicKeyStr = Base64DecryptUtils.decrypt(new byte[]{}, 166);
            RSAPublicKey publicKey = loadPublicKey(publicKeyStr);

            // 加密
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 33));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedBytes = cipher.doFinal(data);

        } catch (Exception e) {
            // Catching here means the declared throws clause never propagates from this method.
            Logger2.error(Logger2.tag(HexDecryptUtils.decrypt(new byte[]{}, 178)), HexDecryptUtils.decrypt(new byte[]{}, 58), e);
        }

        return encryptedBytes;
    }

    /**
     * The bytes must be an X.509 encoded public key, and the cast requires the factory to produce
     * an RSA key.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 219));
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) factory.generatePublic(spec);
    }

    public static byte[] encryptWithPublicKey(byte[] publicKeyBytes, byte[] data) {
        byte[] encryptedBytes = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(publicKeyBytes);

            // 加密
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedBytes = cipher.doFinal(data);

        } catch (Exception e) {
            // The exception is logged with the message, and null is returned.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 168), e);
        }
        return encryptedBytes;
    }

    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory;

        // Android 9 and later use a plain algorithm lookup, and earlier versions also name a
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 174));
        } else {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 87));
        }

        // 解码公钥
        byte[] keyBytes = ByteStringCodec.decode(publicKeyStr);

        // 构造公钥
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }
}
