/*
 * Encrypts and decrypts strings with a public/private key pair held in a platform KeyStore,
 * creating the pair when it is absent. Both public methods are synchronized; each loads the store,
 * calls ensureKeyPair, then encrypts with a stored certificate's public key or decrypts with a
 * stored private key, exchanging ciphertext as Base64 text. ensureKeyPair uses a
 * KeyPairGeneratorSpec builder on API 18–22 and a reflection-built spec on API 23 and later. It
 * swallows any failure, so callers carry on against whatever the store already holds. sourceText,
 * built once at class load, is appended by AesUtils before hashing.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreUtils {
    /**
     * Built once at class load; AesUtils.sortedCharsDigest appends it to every input before
     * reordering.
     */
    public static final String sourceText = createEmptyString();
    private static final String providerName = Base64DecryptUtils.decrypt(new byte[]{}, 230);
    private static final String hexKeyName = HexDecryptUtils.decrypt(new byte[]{}, 120);
    private static final String keyStoreType = Base64DecryptUtils.decrypt(new byte[]{}, 15);
    private static final String keyAliasName = Base64DecryptUtils.decrypt(new byte[]{}, 204);

    /**
     * Both public methods are static synchronized, so they share the class lock, and key creation
     * and key use never interleave across threads.
     */
    public static synchronized String encryptWithKeyStore(Context context, String input) throws Exception {
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 46));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 127));
        // A KeyStore must be loaded before any alias or key lookup; null supplies no input stream
        // or password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        // When no certificate is found under the looked-up alias, for example after ensureKeyPair
        // failed or was skipped below API 18, this returns null instead of throwing.
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            // Base64.DEFAULT wraps long output with line breaks; decryptWithKeyStore decodes with
            // the same flag.
            return Base64.encodeToString(cipher.doFinal(input.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 207))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Reverses encryptWithKeyStore: Base64 text in, decrypted bytes decoded with a run-time
     * charset name out. Exceptions from key lookup, cipher init or doFinal propagate to the
     * caller.
     */
    public static synchronized String decryptWithKeyStore(Context context, String encryptedText) throws Exception {
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 222));
        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 159));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The private key is fetched with a null password.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 33), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decodedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        return new String(decryptedBytes, HexDecryptUtils.decrypt(new byte[]{}, 137));
    }

    /**
     * Decodes the local byte array with a run-time charset name; if that throws, only the message
     * is logged and the initial "" is returned.
     */
    private static String createEmptyString() {
        byte[] emptyBytes = {};
        String result = "";
        try {
            result = new String(emptyBytes, HexDecryptUtils.decrypt(new byte[]{}, 162));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 232), e.getMessage());
        }
        return result;
    }

    /**
     * A key pair is generated only when the alias checked here is absent and the device runs API
     * 18 or later; below 18 nothing is created. Any Throwable, including reflection and linkage
     * errors, is logged and swallowed rather than passed to the caller.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 97)) && Build.VERSION.SDK_INT >= 18) {
                if (Build.VERSION.SDK_INT < 23) {
                    createKeyPairLegacy(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable throwable) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 173), throwable);
        }
    }

    /**
     * Used on API 18–22. The spec sets an alias, an X.500 subject, serial number 1337 and a
     * validity window from now to one calendar year ahead, then initializes the generator with it.
     * The returned KeyPair is not kept; the public methods read keys back from the KeyStore.
     */
    @TargetApi(18)
    private static void createKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        endDate.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(Base64DecryptUtils.decrypt(new byte[]{}, 96))
                .setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[]{}, 159)))
                .setSerialNumber(BigInteger.valueOf(1337L))
                .setStartDate(startDate.getTime())
                .setEndDate(endDate.getTime())
                .build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 46));
        keyPairGenerator.initialize(keyPairGeneratorSpec);
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key spec and generator through reflection on newer API levels
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, field and method below is looked up by a run-time name, so a missing member
        // surfaces as one of the declared reflective exceptions, which ensureKeyPair logs.
        Class keyGenParamSpecClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        if (keyGenParamSpecClass != null) {
            Constructor constructor = keyGenParamSpecClass.getConstructor(String.class, int.class);
            Class keyPropertiesClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 153));
            int purposeEncrypt = keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 87)).getInt(null);
            int purposeDecrypt = keyPropertiesClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 173)).getInt(null);
            // The builder takes a name string and a single int formed by OR-ing the two constants
            // read above.
            Object builder = constructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 176), purposeEncrypt | purposeDecrypt);
            // Two String[] setters are invoked on the builder: the first with two static String
            // constants, the second with one. A no-arg method then produces the parameter spec.
            keyGenParamSpecClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 248), String[].class).invoke(builder, new Object[]{new String[]{(String) keyPropertiesClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 72)).get(null), (String) keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 102)).get(null)}});
            keyGenParamSpecClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 32), String[].class).invoke(builder, new Object[]{new String[]{(String) keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 31)).get(null)}});
            Object algorithmParameterSpec = keyGenParamSpecClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 154)).invoke(builder);
            Class keyPairGeneratorClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 38));
            if (keyPairGeneratorClass != null) {
                // A static two-String factory on the loaded class returns the KeyPairGenerator,
                // and the spec is applied through a method taking AlgorithmParameterSpec before
                // generation.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) keyPairGeneratorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 132), String.class, String.class).invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 11));
                keyPairGeneratorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 22), AlgorithmParameterSpec.class).invoke(keyPairGenerator, algorithmParameterSpec);
                // As in the legacy path, the generated pair is not kept here.
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
