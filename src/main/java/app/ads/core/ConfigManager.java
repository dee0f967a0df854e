/*
 * Keeps one on/off flag in a PrefsStore that is created on first use. isEnabled compares the
 * stored string with a fixed value, setEnabled writes one of two fixed values, and
 * isEnabledOrForced lets a caller skip the stored flag.
 */
package app.ads.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ConfigManager {
	/**
	 * Shared static store, created lazily by whichever of isEnabled or setEnabled runs first;
	 * replacing it changes what both read and write.
	 */
	public static PrefsStore config;

	public static boolean isEnabled() {
		if (config == null) {
			config = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 77));
		}
		// Any stored value other than the exact compared string reads as disabled.
		if (TextUtils.equals(config.getString(HexDecryptUtils.decrypt(new byte[]{}, 198),
				HexDecryptUtils.decrypt(new byte[]{}, 83)), HexDecryptUtils.decrypt(new byte[]{}, 237))) {
			return true;
		}
		return false;
	}

	public static boolean isEnabledOrForced(boolean force) {
		if (force) return true;
		return ConfigManager.isEnabled();
	}

	public static void setEnabled(boolean enabled) {
		if (config == null) {
			config = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 77));
		}
		config.putString(HexDecryptUtils.decrypt(new byte[]{}, 198), enabled ? HexDecryptUtils.decrypt(new byte[]{}, 237) : HexDecryptUtils.decrypt(new byte[]{}, 187));
	}
}
