/*
 * Classifies the current connection and reads network and SIM details. getNetworkType reads the
 * active connection and returns -1 when it is unmetered, the telephony network type code when it
 * is metered, or 0 when there is none. toNetState sorts that code into a NetState bucket, and
 * getNetState, isNetAllowed, isWifi and getNetStateName all build on it. The operator,
 * subscriber-prefix and local IPv4 readers each catch their own exceptions and fall back to an
 * empty string or null.
 */
package network.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public final class NetworkUtils {

    public static NetState getNetState(Context context) {
        int type = getNetworkType(context);
        return toNetState(type);
    }

    /**
     * Each connected bucket is passed to its matching AdNetType check with the caller's switch
     * value. No connection, or any bucket not listed here, is refused.
     */
    public static boolean isNetAllowed(Context context, int dlNetworkSwitch) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        } else if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(dlNetworkSwitch);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(dlNetworkSwitch);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(dlNetworkSwitch);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(dlNetworkSwitch);
        }
        return false;
    }

    /**
     * The lookup's result is discarded, and the method returns true in every case.
     */
    public static boolean checkNetState(Context context) {
        getNetState(context);
        return true;
    }

    /**
     * Maps the code from getNetworkType. -1 gives WIFI, and 0 or any code not listed gives NONE.
     * For example, 13 gives MN4G, 3 gives MN3G and 2 gives MN2G.
     */
    public static NetState toNetState(int type) {
        switch (type) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 13:
            case 19:
            case 20:
                return NetState.MN4G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            default:
                return NetState.NONE;
        }
    }

    // Returns -1 for an unmetered (Wi-Fi) connection, the telephony network type for a
    // metered one, and 0 when there is no connection.
    public static int getNetworkType(Context context) {
        // Stays 0 when there is no active connection or when any step throws, and toNetState turns
        // 0 into NONE.
        int type = 0;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 213));
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // From Jelly Bean on, metering decides the result, so any unmetered link also
                // yields -1. Older versions test for the Wi-Fi connection type directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (connMgr.isActiveNetworkMetered()) {
                        // If the service lookup or the cast fails, the exception is caught below
                        // and the result stays 0.
                        type = ((TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 99)))
                                .getNetworkType();
                    } else {
                        type = -1;
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = -1;
                } else {
                    type = ((TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 99)))
                            .getNetworkType();
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Returns null when no address is found. Otherwise it returns the Base64 of the address text's
     * bytes in the default charset, with no line breaks. An encoding failure yields an empty
     * string instead.
     */
    public static String getEncodedLocalIp() {
        String localIp = getLocalIp();
        if (TextUtils.isEmpty(localIp)) {
            return null;
        }
        String result = "";
        try {
            result = Base64.encodeToString(localIp.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Scans interfaces in enumeration order and returns the first IPv4 address that is not
     * loopback. IPv6 addresses are skipped. Returns null when no such address exists or when
     * enumeration throws.
     */
    public static String getLocalIp() {
        String localIp = null;
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            do {
                // Both do/while(true) loops work as plain iterations with explicit breaks. When an
                // interface's addresses run out, the inner break moves on to the next interface.
                if (!it.hasNext()) {
                    break;
                }
                NetworkInterface netInterface = (NetworkInterface) it.next();
                Iterator addressIt = Collections.list(netInterface.getInetAddresses()).iterator();
                do {
                    if (addressIt.hasNext()) {
                        InetAddress inetAddress = (InetAddress) addressIt.next();
                        if (inetAddress.isLoopbackAddress()
                                || !(inetAddress instanceof Inet4Address)) {
                            // Inside a do-while, continue jumps to the always-true condition, so
                            // the next address on the same interface is tried.
                            continue;
                        }
                        return inetAddress.getHostAddress();
                    }
                    break;
                } while (true);

            } while (true);
        } catch (Exception e) {
            localIp = null;

        }
        return localIp;
    }

    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static String getOperatorCode(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first five characters of the subscriber id. It returns null when the id is
     * empty, shorter than five characters, or cannot be read.
     */
    public static String getImsiPrefix(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 219)))
                    .getSubscriberId();
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
