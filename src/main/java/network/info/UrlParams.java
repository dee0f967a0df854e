/*
 * Helpers for request URLs: replacing a named parameter's value through a regex replace, checking
 * a URL's query for any of a list of names, and serialising name/value pairs into an encoded query
 * string. replaceParams calls replaceParam once per map entry, so each replacement works on the
 * result of the one before. Empty or null inputs are returned unchanged or answered with false.
 */
package network.info;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;
import app.http.client.HttpHeader;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class UrlParams {

	public static String replaceParam(String requestUrl, String name, String newValue) {
		if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(name)) {
			return requestUrl;
		} else {
			String trimmedUrl = requestUrl.trim();
			String trimmedName = name.trim();
			if (TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedName)) {
				return requestUrl;
			} else {
				String pattern = Base64DecryptUtils.decrypt(new byte[] {}, 24) + trimmedName + Base64DecryptUtils.decrypt(new byte[] {}, 109);
				// quoteReplacement stops "$" and backslashes in the new value from being read as
				// group references. A null value becomes the literal text "null".
				String replacement = trimmedName + Base64DecryptUtils.decrypt(new byte[] {}, 121)
						+ Matcher.quoteReplacement(String.valueOf(newValue));
				// The trimmed URL is returned even when the pattern matched nothing.
				requestUrl = trimmedUrl.replaceAll(pattern, replacement);
				return requestUrl;
			}
		}
	}

	public static String replaceParams(String requestUrl, Map<String,String> params) {
		if (TextUtils.isEmpty(requestUrl) || params == null || params.isEmpty()) {
			return requestUrl;
		} else {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry == null) {
					continue;
				}
				requestUrl = replaceParam(requestUrl, entry.getKey(), entry.getValue());
			}
			return requestUrl;
		}
	}

	public static boolean hasAnyParam(String url, List<String> blockedKeys) {
		if (TextUtils.isEmpty(url) || blockedKeys == null || blockedKeys.isEmpty()) {
			return false;
		} else {
			Uri uri;
			try {
				uri = Uri.parse(url);
			} catch (Exception e) {
				uri = null;
			}
			
			if (uri == null) {
				return false;
			} else {
				// Names are compared exactly, case-sensitively, and the loop returns true on the
				// first listed key found in the query.
				Set<String> queryNames = uri.getQueryParameterNames();
				if (queryNames == null || queryNames.isEmpty()) {
					return false;
				} else {
					for (String key : blockedKeys) {
						if (queryNames.contains(key)) {
							return true;
						}
					}
					return false;
				}
			}
		}
	}

	public static String buildQuery(List<HttpHeader> headers) {
		StringBuffer payloadBuffer = new StringBuffer();
		if (headers != null) {
			for (HttpHeader header : headers) {
				try {
					// Pairs with a null value are skipped. Any exception, such as from a null
					// header or name, is logged and makes the whole result null instead of a
					// partial query.
					if (header.getValue() == null) {
						continue;
					}
					payloadBuffer.append(URLEncoder.encode(header.getName(), HexDecryptUtils.decrypt(new byte[] {}, 149)));
					payloadBuffer.append(Base64DecryptUtils.decrypt(new byte[] {}, 88));
					payloadBuffer.append(URLEncoder.encode(header.getValue(), Base64DecryptUtils.decrypt(new byte[] {}, 62)));
					payloadBuffer.append(HexDecryptUtils.decrypt(new byte[] {}, 174));
				} catch (Exception e) {
					String parserErrorString = HexDecryptUtils.decrypt(new byte[] {}, 44) + e.toString();
					Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[] {}, 222), parserErrorString);
					String headerInfo = Base64DecryptUtils.decrypt(new byte[] {}, 145) + header.toString();
					Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[] {}, 255), headerInfo);
					return null;
				}
			}
		}

		// drop the trailing separator
		if (payloadBuffer.length() > 0) {
			payloadBuffer.deleteCharAt(payloadBuffer.length() - 1);
		}
		// A null or empty list, or one where every value is null, gives an empty string rather
		// than null.
		return payloadBuffer.toString();
	}

}
