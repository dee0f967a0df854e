/*
 * Static entry points for key generation, encryption, decryption and byte encoding. Every method
 * body forwards to gdtadv.getobjresult with a numeric selector and, where there is input, the
 * arguments wrapped in an Object array, then casts the returned object. None of the methods shown
 * here read the static fields directly. The two nested exception types appear only in throws
 * clauses here.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CipherUtils {
    public static final String formattedKey = String.format(
    	HexDecryptUtils.decrypt(new byte[]{}, 197), new Object[]{});
    public static final byte[] salt = new byte[]{0, 0};
    public static final byte[] keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 227), 0);

    public static byte[] generateKey(){
    	// The returned Object is cast, so a result of any other type fails here with
    	// ClassCastException.
    	return (byte[]) gdtadv.getobjresult(229, 1);
    }

    public static byte[] encrypt(byte[] bytes) throws EncryptException{
    	return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{bytes});
    }

    /**
     * Not assigned anywhere in this class.
     */
    public static Cipher encryptCipher;

    @SuppressLint("TrulyRandom")
    public static Cipher createEncryptCipher() throws EncryptException {
    	return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] decrypt(byte[] cipherText) throws EncryptException {
    	return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{cipherText});
    }

    public static Cipher decryptCipher;

    public static Cipher createDecryptCipher() throws EncryptException {
    	return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] encryptSafe(byte[] in) throws DecryptException {
    	return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{in});
    }

    @TargetApi(9)
    public static byte[] decryptSafe(byte[] in) throws DecryptException {
    	return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{in});
    }

    public static byte[] encodeBytes(byte[] b) {
    	return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{b});
    }

    public static byte[] decodeBytes(byte[] b) {
    	return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{b});
    }

    /**
     * Both exception types carry only a message and a cause.
     */
    public static class EncryptException extends Exception {
        public EncryptException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    public static class DecryptException extends Exception {
        public DecryptException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }
}
