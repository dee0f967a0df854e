/*
 * Reports network state for the SDK from the system connectivity service. isNetworkConnected gives
 * a yes/no answer using the application context held by AppContext, while getNetType maps the
 * active network onto OneTrack.NetType using a context the caller supplies. Neither method keeps
 * state, and both turn any exception into a conservative answer, false or UNKNOWN, after logging
 * it.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String TAG = null;

    /**
     * Mobile subtype codes that getNetType compares as raw ints, since no TelephonyManager
     * constant is referenced for them; 16 falls to 2G, 17 to 3G, 18 and 19 to 4G, and 20 to 5G.
     */
    private static final int GSM_TYPE = 16;

    private static final int TD_SCDMA_TYPE = 17;

    private static final int IWLAN_TYPE = 18;

    private static final int LTE_CA_TYPE = 19;

    private static final int NR_TYPE = 20;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            // The service object is cast and used directly, so a null result surfaces as a
            // NullPointerException that the catch below turns into false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 8));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        }
        return false;
    }

    /**
     * Unlike isNetworkConnected, a network that is only connecting is reported as NOT_CONNECTED,
     * because only isConnected() is accepted; a null context throws inside the try and yields
     * UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 181))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            int type = activeNetworkInfo.getType();
            // 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE, and 9 below is
            // TYPE_ETHERNET; any other type, such as Bluetooth (7), skips every branch and ends as
            // UNKNOWN.
            if (type == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (type == 0) {
                // Buckets the radio subtype by generation, e.g. subtype 15 gives MOBILE_3G and 13
                // gives MOBILE_4G, while 0 or any code not listed here gives UNKNOWN.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS /* 1 */:
                    case TelephonyManager.NETWORK_TYPE_EDGE /* 2 */:
                    case TelephonyManager.NETWORK_TYPE_CDMA /* 4 */:
                    case TelephonyManager.NETWORK_TYPE_1xRTT /* 7 */:
                    case TelephonyManager.NETWORK_TYPE_IDEN /* 11 */:
                    case GSM_TYPE /* 16 */:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS /* 3 */:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0 /* 5 */:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A /* 6 */:
                    case TelephonyManager.NETWORK_TYPE_HSDPA /* 8 */:
                    case TelephonyManager.NETWORK_TYPE_HSUPA /* 9 */:
                    case TelephonyManager.NETWORK_TYPE_HSPA /* 10 */:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B /* 12 */:
                    case TelephonyManager.NETWORK_TYPE_EHRPD /* 14 */:
                    case TelephonyManager.NETWORK_TYPE_HSPAP /* 15 */:
                    case TD_SCDMA_TYPE /* 17 */:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE /* 13 */:
                    case IWLAN_TYPE /* 18 */:
                    case LTE_CA_TYPE /* 19 */:
                        return OneTrack.NetType.MOBILE_4G;
                    case NR_TYPE /* 20 */:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (type == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 255), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
