/*
 * Small string helpers that treat null and the empty string alike.
 */
package app.ads.core;

public final class StringUtils {

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
