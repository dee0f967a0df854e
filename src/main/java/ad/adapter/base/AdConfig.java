/*
 * Parses JSON config text into a string map and looks up values in it. A missing key or an unset
 * map gives an empty string. Lookups return nothing until parseConfig succeeds.
 */
package ad.adapter.base;

import app.ad.loader.ConfigParser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AdConfig {

	public HashMap<String, String> values = null;

	public String getValue(String key) {
		String ret = (values != null) ? values.get(key) : null;
		return (ret == null) ? "" : ret;
	}

	public boolean parseConfig(String config) {
		HashMap<String, String> tmp = ConfigParser.parseJsonMap(config);
		// The parsed map replaces values only if it contains the required key; otherwise the
		// earlier map stays and false is returned.
		if (tmp.containsKey(HexDecryptUtils.decrypt(new byte[]{},58))) {
			values = tmp;
			return true;
		} else {
			return false;
		}
	}

	public String getPrimaryValue() {
		return getValue(HexDecryptUtils.decrypt(new byte[]{},252));
	}

	public String getSecondaryValue() {
		return getValue(Base64DecryptUtils.decrypt(new byte[]{},94));
	}

}
