/*
 * Signs a request. It joins the URL, post payload, a canonical header string and the secret key
 * with fixed encoded separators, then hashes the whole string with HashUtil. Headers are reduced
 * to one value per name, sorted by name and URL-encoded, so the same set of headers yields the
 * same signature whatever order they arrive in. Null headers and headers with empty names are left
 * out.
 */
package network.info;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.HashUtil;
import app.http.client.HttpHeader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ParamSigner {

	public static String sign(String requestUrl, String postPayload, List<HttpHeader> headers, String secretKey) {
		StringBuilder sb = new StringBuilder();
		StringBuilder value = new StringBuilder();
		sb.append(HexDecryptUtils.decrypt(new byte[] {}, 204)).append(Base64DecryptUtils.decrypt(new byte[] {}, 144)).append(requestUrl);
		sb.append(HexDecryptUtils.decrypt(new byte[] {}, 210)).append(postPayload);
		sb.append(HexDecryptUtils.decrypt(new byte[] {}, 53));
		if (headers != null) {
			HashMap<String, HttpHeader> valueMap = new HashMap<String, HttpHeader>();
			List<String> names = new ArrayList<String>();
			for (HttpHeader header : headers) {
				if (header != null && !TextUtils.isEmpty(header.getName())) {
					String name = header.getName();
					// Only the first occurrence of a name adds it to the sort list, so a repeated
					// name appears once but carries the last value put into the map.
					if (!valueMap.containsKey(name)) {
						names.add(name);
					}
					valueMap.put(name, header);
				}
			}

			// Sorting uses String natural order, which is case-sensitive, so "B" sorts before "a".
			Collections.sort(names);
			for (String name : names) {
				if (value.length() > 0) {
					value.append(Base64DecryptUtils.decrypt(new byte[] {}, 86));
				}
				value.append(URLEncoder.encode(name)).append(Base64DecryptUtils.decrypt(new byte[] {}, 133));
				value.append(URLEncoder.encode(valueMap.get(name).getValue()));
			}
		}
		sb.append(value);
		sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 94)).append(secretKey);
		String sign = HashUtil.hash(sb.toString());
		return sign;
	}

}
