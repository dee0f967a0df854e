/*
 * Turns a string or a byte array into a lowercase digest string through MessageDigest. The
 * algorithm name and the format pattern come from decrypt helper calls. hash treats null as empty
 * and delegates to hashBytes, and any failure gives an empty string.
 */
package app.ads.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashUtil {

	public static String hash(String input) {
		if (input == null) {
			// Null and empty input produce the same digest.
			input = "";
		}
		// getBytes() encodes with the platform default charset.
		return hashBytes(input.getBytes());
	}

	public static String hashBytes(byte[] input) {
		String hash = "";
		try {
			MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 143));
			md.update(input);
			byte[] result = md.digest();
			// Signum 1 makes the digest a non-negative number, so the formatted result never
			// carries a minus sign.
			BigInteger bigInt = new BigInteger(1, result);
			hash = String.format(HexDecryptUtils.decrypt(new byte[]{}, 102),
					bigInt);
		} catch (Exception e) {
			// Any exception, such as an unknown algorithm or a bad format pattern, ends as an
			// empty string instead of propagating.
			hash = "";
		}
		return hash.toLowerCase();
	}

	static {
		// Return values are discarded; these calls run once, when the class is first initialised.
		HexDecryptUtils.decrypt(new byte[]{}, 54);
		Base64DecryptUtils.decrypt(new byte[]{}, 221);
		Base64DecryptUtils.decrypt(new byte[]{}, 223);
		Base64DecryptUtils.decrypt(new byte[]{}, 8);
		HexDecryptUtils.decrypt(new byte[]{}, 194);
		Base64DecryptUtils.decrypt(new byte[]{}, 197);
		Base64DecryptUtils.decrypt(new byte[]{}, 153);
		HexDecryptUtils.decrypt(new byte[]{}, 164);
		Base64DecryptUtils.decrypt(new byte[]{}, 141);
		HexDecryptUtils.decrypt(new byte[]{}, 26);
		HexDecryptUtils.decrypt(new byte[]{}, 37);
		Base64DecryptUtils.decrypt(new byte[]{}, 231);
		HexDecryptUtils.decrypt(new byte[]{}, 225);
		HexDecryptUtils.decrypt(new byte[]{}, 0);
		Base64DecryptUtils.decrypt(new byte[]{}, 67);
		Base64DecryptUtils.decrypt(new byte[]{}, 62);
	}
}
