/*
 * Encrypts text with an RSA public key given as a Base64 X.509 string and returns the ciphertext
 * as one Base64 string. rsaEncryptChunked builds the key through KeyFactory and initialises a
 * Cipher for encryption. It feeds the input in slices of at most 245 bytes and concatenates each
 * slice's ciphertext. encryptToBase64 supplies a decoded key and converts the text and the result.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    public static String encryptToBase64(String text) {
        // getBytes uses the platform default charset, so non-ASCII text depends on the device
        // setting.
        byte[] bytes = text.getBytes();
        byte[] bArr = new byte[0];
        try {
            String encrypt = HexDecryptUtils.decrypt(new byte[]{}, 38);
            // If key parsing or encryption throws, bArr stays empty and the method returns an
            // empty string rather than failing.
            bArr = RsaEncryptor.rsaEncryptChunked(bytes, encrypt);
        } catch (Exception e) {
            Logger2.log(
                    HexDecryptUtils.decrypt(new byte[]{}, 136)
                            + e.getMessage(),
                    new Object[0]);
        }
        // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
        return Base64.encodeToString(bArr, 2);
    }

    public static byte[] rsaEncryptChunked(byte[] data, String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        X509EncodedKeySpec x509EncodedKeySpec =
                new X509EncodedKeySpec(Base64.decode(publicKey, 0));
        PublicKey generatePublic =
                KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 137))
                        .generatePublic(x509EncodedKeySpec);
        Cipher instance =
                Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, generatePublic);
        int length = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i = 0;
        int i2 = 0;
        while (true) {
            int i3 = length - i;
            // The loop ends once the offset reaches the length; empty input returns an empty array
            // without any doFinal call.
            if (i3 <= 0) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                return byteArray;
            }
            // Each slice gets its own doFinal: 600 bytes become slices of 245, 245 and 110 at
            // offsets 0, 245 and 490, and the three ciphertext blocks are written one after
            // another.
            byte[] doFinal =
                    i3 > 245
                            ? instance.doFinal(data, i, 245)
                            : instance.doFinal(data, i, i3);
            byteArrayOutputStream.write(doFinal, 0, doFinal.length);
            i2++;
            // The offset is recomputed from the slice count rather than added to, giving 245, 490
            // and so on.
            i = 245 * i2;
        }
    }
}
