/*
 * Symmetric-cipher helpers built on javax.crypto: a shared KeyGenerator set to 128 bits supplies
 * random keys, and encrypt and decrypt methods wrap Cipher, with algorithm and transformation
 * names resolved at run time by the string decrypt utilities. Text entry points first convert
 * their input (URL-safe Base64 without line breaks, or pairs of hex digits), run the cipher, then
 * return text in the platform default charset, or Base64 or hex of the ciphertext. Each of the
 * three cipher methods catches its own exceptions, logs them and returns null, and the string
 * wrappers pass that null straight through. sortedCharsDigest reorders characters and hands them
 * to DigestUtils for hashing.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String hexConstantB;
    private static final String algorithmA;
    private static final String hexConstantC;
    /**
     * Created once in the static initializer; if lookup or init throws there, the error is logged
     * and the field stays null.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 10));
            // Keys from generateKey are therefore 128 bits, 16 encoded bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(Base64DecryptUtils.decrypt(new byte[]{}, 244)), Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
        }
        algorithmA = Base64DecryptUtils.decrypt(new byte[]{}, 12);
        hexConstantB = HexDecryptUtils.decrypt(new byte[]{}, 15);
        hexConstantC = HexDecryptUtils.decrypt(new byte[]{}, 214);
    }

    /**
     * Each call draws a new random key from the shared generator and returns its raw encoded form.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Decrypts in a single doFinal call with keyBytes used as-is as the key; on any exception it
     * logs the error, then the data and key lengths, and returns null, so null means failure.
     */
    public static byte[] decryptBytes(byte[] data, byte[] keyBytes) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 39));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 229), e);
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 205) + data.length + HexDecryptUtils.decrypt(new byte[]{}, 210) + keyBytes.length);
            return null;
        }
    }

    /**
     * Each pair of hex digits becomes one byte, high digit times 16 plus low: "0aff" gives 0*16+10
     * = 10, then 15*16+15 = 255, stored as (byte) -1. Null or empty input returns null, and a
     * non-hex digit throws NumberFormatException from Integer.parseInt, which is not caught here.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1)
            return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; ++i) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }

    public static String decryptBase64ToString(String base64String, String keyBase64String) {
        // These are the same flags encryptToBase64 writes with, so the two round-trip.
        byte[] base64DecodedData = Base64.decode(base64String, Base64.URL_SAFE | Base64.NO_WRAP);
        // The key string goes to decryptWithHexKey, which uses the bytes of its characters as the
        // key rather than decoding it.
        byte[] decryptedDataBytes = decryptWithHexKey(base64DecodedData, keyBase64String);
        return decryptedDataBytes == null ? null : new String(decryptedDataBytes);
    }

    private static byte[] encryptStringsToBytes(String plainText, String keyBase64String) {
        // Both strings become bytes in the platform default charset, and the key's bytes are used
        // directly, so the key string's byte length is the key length.
        return encryptBytes(plainText.getBytes(), keyBase64String.getBytes());
    }

    /**
     * Counterpart of decryptBytes for encryption: one doFinal call, and on any exception a log
     * entry and a null result.
     */
    public static byte[] encryptBytes(byte[] data, byte[] keyBytes) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 65));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(HexDecryptUtils.decrypt(new byte[]{}, 8)), HexDecryptUtils.decrypt(new byte[]{}, 213), e);
            return null;
        }
    }

    /**
     * Shared by both text decrypt paths; the key string is turned into bytes by stringToBytes, not
     * parsed as hex. A null key gives null bytes, SecretKeySpec then throws
     * IllegalArgumentException, and the catch turns that into a logged null result.
     */
    private static byte[] decryptWithHexKey(byte[] data, String hexKey) {
        try {
            byte[] keyBytes = stringToBytes(hexKey);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 86));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 109));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(HexDecryptUtils.decrypt(new byte[]{}, 97)), HexDecryptUtils.decrypt(new byte[]{}, 167), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String data) {
        return data != null ? data.getBytes() : null;
    }

    public static String decryptHexToString(String hexString, String keyHexString) {
        // Only the data is parsed as hex; the key is passed through unparsed, as in the Base64
        // path.
        byte[] hexDecodedData = hexToBytes(hexString);
        byte[] decryptedDataBytes = decryptWithHexKey(hexDecodedData, keyHexString);
        return decryptedDataBytes == null ? null : new String(decryptedDataBytes);
    }

    public static String encryptToBase64(String plainText, String keyBase64String) {
        byte[] encryptedData = encryptStringsToBytes(plainText, keyBase64String);
        // Ciphertext is written URL-safe with no wrapping, the form decryptBase64ToString reads
        // back.
        return encryptedData == null ? null : Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String plainText, String keyHexString) {
        byte[] encryptedData = encryptStringsToBytes(plainText, keyHexString);
        return encryptedData == null ? null : IoUtils.toHexString(encryptedData);
    }

    /**
     * Hashes the input joined with KeyStoreUtils.sourceText after its characters are put in
     * ascending order, so inputs that are permutations of each other give the same lowercase hex
     * result. Any exception is logged and leaves the "" default as the return value.
     */
    public static String sortedCharsDigest(String inputData) {
        String digestedData = "";
        try {
            // Reorder the characters of the input plus the suffix before hashing
            char[] charArray = (inputData + KeyStoreUtils.sourceText).toCharArray();
            // Each i is compared with every j before the last index, and the two are swapped when
            // char i is smaller. For "cab": i=1, j=0 gives a,c,b; then i=2, j=1 gives a,b,c,
            // ending in ascending order.
            for (int i = 0; i < charArray.length; ++i) {
                for (int j = 0; j < charArray.length - 1; ++j) {
                    if (charArray[i] < charArray[j]) {
                        char temp = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = temp;
                    }
                }
            }
            digestedData = DigestUtils.digestStringLowerHex(new String(charArray));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 43), "" + HexDecryptUtils.decrypt(new byte[]{}, 225));
        }
        return digestedData;
    }
}
