/*
 * Network helpers that classify the mobile network type, follow HTTP redirects by hand and test
 * connectivity. getNetworkType2 reads the telephony type of an active mobile connection. Only for
 * type 13 (LTE) on API 29 or later, with a setting enabled, does it hand that type to
 * adjustNetworkType. adjustNetworkType checks the ServiceState text through containsMarker and may
 * replace the type with 10013. followRedirects reconnects up to a configured limit, copying
 * timeouts and request headers onto each new connection, and sends ReportManager either the number
 * of hops or a limit-reached event.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtil {
    /**
     * Returns the input unchanged when the feature switch is off, when the service-state text
     * lacks a marker, or when any step throws.
     */
    public static int adjustNetworkType(Context context, int originalNetworkType) {
        if (PluginContext.getInstance().getFeatureSwitches().isServiceStateEnabled()) {
            try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 83));
				ServiceState serviceState = null;
				int defaultDataSubId = getDefaultDataSubId();
				// Prefer the service state of the default data subscription, fall back to the default one
				if (defaultDataSubId != -1) {
					String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 194);
					try {
						// A reflective method that takes a subscription id int. Any failure, such
						// as a missing method, no access or a wrong return type, is caught, and
						// the plain getServiceState is used instead.
						Method declaredMethod = TelephonyManager.class.getDeclaredMethod(methodName, Integer.TYPE);
						declaredMethod.setAccessible(true);
						serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, defaultDataSubId);
					} catch (Throwable e) {
						e.printStackTrace();
						serviceState = null;
					}
				}
				if (serviceState == null) {
					// Anything this throws reaches the outer catch, so the original type is
					// returned.
					serviceState = telephonyManager.getServiceState();
				}
				if (serviceState != null && containsMarker(serviceState.toString())) {
					originalNetworkType = 10013;
				}
                return originalNetworkType;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return originalNetworkType;
    }

    public static String getNetworkType2() {
        Context context = PluginContext.getInstance().getContext();
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 224))).getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE, so Wi-Fi or no active network yields null
            // rather than a type.
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != 0) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 217));
            int networkType = telephonyManager.getNetworkType();
            // 0 is NETWORK_TYPE_UNKNOWN, in which case the subtype reported by NetworkInfo is used
            // instead.
            if (networkType == 0) {
                networkType = activeNetworkInfo.getSubtype();
            }
            // For example, type 13 on API 30 with the setting at its default of 1 goes to
            // adjustNetworkType, while type 13 on API 28 returns "13" directly.
            if (networkType != 13 || Build.VERSION.SDK_INT < 29 || PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 239), 1) != 1) {
                return networkType + "";
            }
            return adjustNetworkType(context, networkType) + "";
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The connection must still be unconnected when passed in, because getRequestProperties throws
     * IllegalStateException once a URLConnection is connected.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection connection) throws IOException {
        if (connection == null) {
            return connection;
        }
        // Defaults to 3 when the setting is missing.
        int maxRedirects = PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 22), 3);
        int connectTimeout = connection.getConnectTimeout();
        int readTimeout = connection.getReadTimeout();
        Map<String, List<String>> requestProperties = connection.getRequestProperties();
		HttpURLConnection conn = connection;
		int redirectCount = 0;
		while (redirectCount < maxRedirects) {
			conn.connect();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
			} catch (IndexOutOfBoundsException e) {
				// Rewrapped so that callers only need to handle IOException.
				throw new IOException(e.getMessage());
			}
			if (!NetworkUtil.isRedirectCode(responseCode)) {
				break;
			}
			String location = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 201));
			conn.disconnect();
			// The Location header is used as an absolute URL for the next hop. The previous
			// connection is disconnected first so it is released.
			conn = (HttpURLConnection) new URL(location).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (requestProperties != null) {
				for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
					String key = entry.getKey();
					List<String> values = entry.getValue();
					// Empty value lists are skipped. Multi-valued headers are added one value at a
					// time so that every value carries over.
					if (values == null || values.isEmpty()) {
						continue;
					}
					for (String value : values) {
						conn.addRequestProperty(key, value);
					}
				}
			}
			redirectCount++;
		}
		// The loop ends either on a non-redirect response or on reaching the limit, and this check
		// tells the two apart. With a limit of 3, three redirects followed by a fourth 302 report
		// 100322 and throw, but a fourth 200 returns normally. Calling getResponseCode here also
		// connects the last hop.
		if (redirectCount == maxRedirects && NetworkUtil.isRedirectCode(conn.getResponseCode())) {
            ReportManager.report(100322, null, Integer.valueOf(maxRedirects));
			throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 191) + maxRedirects + HexDecryptUtils.decrypt(new byte[]{}, 252) + conn.getURL());
		}
		// Reports the original URL, the final URL and the hop count, but only when at least one
		// redirect was followed.
		if (redirectCount > 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), connection.getURL().toString());
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 193), conn.getURL().toString());
            ReportManager.report(100342, null, Integer.valueOf(redirectCount), reportParams);
        }
		return conn;
    }

    public static boolean isRedirectCode(int i) {
        // Only 301, 302 and 303 are treated as redirects. Any other status, including other 3xx
        // codes, ends the loop and is returned to the caller.
        return i == 302 || i == 301 || i == 303;
    }

    public static boolean isNetworkConnected(Context context) {
		// Stays false for a null context, a missing service or any throwable.
		boolean connected = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 13));
			if (connectivityManager != null) {
				try {
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						// Requires both isConnected and the CONNECTED state.
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
						}
					}
				} catch (Throwable th) {
					connected = false;
				}
			}
		}
		return connected;
    }

    public static boolean containsMarker(String text) {
		// False for null or empty text. Otherwise true when either of two fixed substrings
		// appears.
		return !TextUtils.isEmpty(text) && (text.contains(HexDecryptUtils.decrypt(new byte[]{}, 147)) || text.contains(HexDecryptUtils.decrypt(new byte[]{}, 123)));
	}

	public static int getDefaultDataSubId() {
		// getDefaultDataSubscriptionId exists from API 24. Before that, -1 makes adjustNetworkType
		// skip the per-subscription lookup.
		if (Build.VERSION.SDK_INT >= 24) {
			return SubscriptionManager.getDefaultDataSubscriptionId();
		}
		return -1;
	}
}
