/*
 * Encrypts and decrypts strings with a symmetric cipher from javax.crypto, wrapping results in
 * Base64 for text transport. Both directions derive a 16-byte value from the key string via
 * deriveIv and use it as both key and IV, so the same key string must be given on each side.
 * Failures are caught: the byte-level methods return null and the Base64 methods turn that into an
 * empty string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Used for the key bytes in deriveIv and the plaintext bytes in encrypt.
     */
    public static Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[] {}, 236));

    static {
        Base64DecryptUtils.decrypt(new byte[] {}, 249);
        HexDecryptUtils.decrypt(new byte[] {}, 177);
    }

    public static String decryptFromBase64(String base64Content, String key) {

        // Empty or null input returns an empty string without touching the cipher.
        if (TextUtils.isEmpty(base64Content)) {

            return "";
        }
        String content = "";
        try {
            // Flag 2 is Base64.NO_WRAP, the same flag encryptToBase64 writes with.
            byte[] decode = Base64.decode(base64Content.getBytes(), 2);
            if (decode != null) {

                byte[] decryptFromBase64 = AesCrypto.decrypt(decode, key);
                if (decryptFromBase64 != null) {

                    content = new String(decryptFromBase64);
                }
            }
        } catch (Exception e) {
        }
        // Stays empty when decoding, decryption or any other step fails, so an empty result covers
        // both failure and an empty plaintext.
        return content;
    }

    public static String encryptToBase64(String content, String key) {
        byte[] encrypt = AesCrypto.encrypt(content, key);
        String base64 = "";
        if (encrypt != null) {

            // NO_WRAP keeps the whole ciphertext on one line.
            base64 = new String(Base64.encode(encrypt, 2));
        }
        return base64;
    }

    // The key string is cut or padded with '0' to 16 bytes; the result serves as both key and IV
    public static byte[] deriveIv(String key) {
        // Example: key "abc" gives the bytes for a, b, c followed by thirteen 0x30 bytes; a key of
        // 20 bytes keeps only its first 16.
        byte[] keyBytes = key.getBytes(charset);
        byte[] ivBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (keyBytes.length > i) {
                ivBytes[i] = keyBytes[i];
            } else {
                ivBytes[i] = 0x30;
            }
        }
        return ivBytes;
    }

    public static byte[] encrypt(String content, String key) {
        try {
            // A null key or content throws inside this try and is caught, returning null.
            byte[] ivBytes = deriveIv(key);
            SecretKeySpec keySpec = new SecretKeySpec(ivBytes, HexDecryptUtils.decrypt(new byte[] {}, 218));

            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 213));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            return cipher.doFinal(content.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] content, String key) {
        try {
            // The key must derive the same 16 bytes as at encryption, otherwise decryption fails
            // or produces different bytes; a thrown failure returns null.
            byte[] ivBytes = deriveIv(key);
            SecretKeySpec keySpec = new SecretKeySpec(ivBytes, Base64DecryptUtils.decrypt(new byte[] {}, 37));

            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 229));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
