/*
 * Checks that a hash string matches a signature by decrypting the signature with a public key and
 * comparing the resulting text. The key is parsed once, from a Base64 X.509-encoded string, when
 * KeyHolder first builds the shared instance. Any failure during parsing leaves keyLoaded false,
 * and verify then always returns false. verify compares a given hash with the decrypted signature,
 * while verifyHashed first hashes its second argument with Md5Utils.stringMd5.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {
    public static final byte[] EMPTY = {};
    /**
     * Final, so the outcome of loading the key is fixed when the instance is constructed.
     */
    public final boolean keyLoaded;
    public PublicKey publicKey;

    public SignatureVerifier() {
        boolean loaded = false;
        try {
            publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            loaded = true;
        } catch (Throwable ignored) {
        }
        // Any Throwable from parsing is swallowed, so the instance still exists but cannot verify
        // anything.
        keyLoaded = loaded;
    }

    public static SignatureVerifier getInstance() {
        // The holder class is initialized only when this is first called, and JVM class
        // initialization builds the instance once.
        return KeyHolder.INSTANCE;
    }

    private String decryptSignature(String path) {
        if(publicKey != null) {
            // Flag 0 is Base64.DEFAULT.
            byte[] decode = Base64.decode(path, 0);

            try {
                Cipher cipher = Cipher.getInstance(new String(EMPTY, Base64DecryptUtils.decrypt(new byte[]{}, 231)));
                // Mode 2 is Cipher.DECRYPT_MODE, so the signature is decrypted with the public
                // key.
                cipher.init(2, this.publicKey);
                byte[] outbuf = cipher.doFinal(decode);
                // The decoded text is trimmed before it is compared. Any failure in these steps is
                // logged and ends in a null return.
                return new String(outbuf, Base64DecryptUtils.decrypt(new byte[]{}, 189)).trim();
            } catch (Throwable e) {
                GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 107));
            }
        }

        return null;
    }

    /**
     * Each known failure is rethrown as a plain Exception with its own message, and the
     * constructor catches all of them.
     */
    private PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(publicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 197));
            return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 174));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 240));
        }
    }

    public boolean verify(String signature, String md5) {
        boolean result = false;
        if(TextUtils.isEmpty(md5)) {
            result = false;
        } else if(!keyLoaded) {
            // Without a usable key no hash can be verified
            result = false;
        } else {
            String originMd5 = decryptSignature(signature);
            // md5 is the receiver here, so a null result from decryptSignature gives false instead
            // of throwing.
            result = md5.equals(originMd5);
            GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 248) + result + HexDecryptUtils.decrypt(new byte[]{}, 114) + md5 + Base64DecryptUtils.decrypt(new byte[]{}, 67) + originMd5);
        }

        return result;
    }

    public boolean verifyHashed(String signature, String path) {
        return verify(signature, Md5Utils.stringMd5(path));
    }

    public static final class KeyHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }
}
