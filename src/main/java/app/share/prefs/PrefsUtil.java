/*
 * Maps small integer ids to fixed key strings and reads or writes KvStore through them: ints for
 * ids 12 and 23, and byte arrays for 19 to 22, 24 and 25. Unknown ids are dropped on save and
 * yield a default on load. Each id resolves to the same key in the save and load switches.
 */
package app.share.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.KvStore;

public final class PrefsUtil {

	/**
	 * Does nothing, and the other methods do not depend on it.
	 */
	public static void init(Context ctx) {
	}

	/**
	 * Any id other than 12 or 23 returns without writing.
	 */
	public static void saveInt(int key, int value) {
		String keyStr = "";
		switch (key) {
		case 12:
			keyStr = HexDecryptUtils.decrypt(new byte[]{}, 245);
			break;
		case 23:
			keyStr = HexDecryptUtils.decrypt(new byte[]{}, 125);
			break;
		default:
			return;
		}
		KvStore.putInt(keyStr, value);
	}

	/**
	 * Returns 0 for an unknown id, for a missing key, or for any exception during key lookup or
	 * the KvStore read.
	 */
	public static int loadInt(int key) {
		String keyStr = "";
		try {
			switch (key) {
			case 12:
				keyStr = HexDecryptUtils.decrypt(new byte[]{}, 245);
				break;
			case 23:
				keyStr = HexDecryptUtils.decrypt(new byte[]{}, 125);
				break;
			default:
				return 0;
			}
			return KvStore.getInt(keyStr, 0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static void saveBytes(int key, byte[] value) {
		String keyStr = "";
		switch (key) {
		case 19:
			keyStr = HexDecryptUtils.decrypt(new byte[]{}, 176);
			break;
		case 20:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 155);
			break;
		case 21:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 173);
			break;
		case 22:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 129);
			break;
		case 24:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 91);
			break;
		case 25:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 41);
			break;
		default:
			return;
		}
		// The bytes are passed through az.iiIiii1i and stored as a string, and loadBytes hands
		// that string to az.ii11iII.
		KvStore.putString(keyStr, az.iiIiii1i(value));
	}

	public static byte[] loadBytes(int key) {
		String keyStr = "";
		String value = "";
		switch (key) {
		case 19:
			keyStr = HexDecryptUtils.decrypt(new byte[]{}, 176);
			break;
		case 20:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 155);
			break;
		case 21:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 173);
			break;
		case 22:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 129);
			break;
		case 24:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 91);
			break;
		case 25:
			keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 41);
			break;
		default:
			// An unknown id gives a zero-length array, not null.
			return "".getBytes();
		}
		// A missing key reads as the empty-string default, which is still passed to az.ii11iII.
		value = KvStore.getString(keyStr, "");
		return az.ii11iII(value);

	}
}
