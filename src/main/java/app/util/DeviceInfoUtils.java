/*
 * Collects device and network details: the first non-loopback IP address, telephony identifiers
 * (gated by API level and a permission), screen size, a Settings.Secure value, the MAC address of
 * the interface that owns the local IP, and a label chosen by screen size. Most methods return an
 * empty string, a null or a fallback instead of throwing. getMacAddress relies on
 * getLocalIpAddress to find its interface.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfoUtils {

    /**
     * 获取本机的ip地址
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    inetAddress = enumIpAddr.nextElement();
                    // 跳过回环地址及包含指定标记的地址
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                        // This break leaves only the inner loop; the non-null check after it then
                        // stops the outer loop.
                        break;
                    } else {
                        // Reset so that a rejected address is not returned if it was the
                        // interface's last one.
                        inetAddress = null;
                    }
                }

                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            // The error is only printed; the method then returns whatever address it held, which
            // may be null.
            ex.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 获取IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Above API 28 nothing is queried and "" is returned.
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 27)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                    if (telephonyManager.getDeviceId() != null)
                        deviceId = telephonyManager.getDeviceId();

                    // Below API 26 getDeviceId is read again. From 26 on, the earlier value is
                    // replaced by getImei, or by getMeid when getImei is null.
                    if (Build.VERSION.SDK_INT < 26) {
                        if (telephonyManager.getDeviceId() != null)
                            deviceId = telephonyManager.getDeviceId();
                    } else {
                        deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                    }
                } catch (Exception e) {

                }
            }
        }
        // Stays "" when the API level, the permission or the telephony call rules it out.
        return deviceId;
    }

    /**
     * 获取屏幕宽高
     */
    public static IntPair getScreenSize(Context context) {
        IntPair screenSize = new IntPair(0, 0);
        // For an Activity, the visible frame of its window is used, which can be smaller than the
        // full display.
        if (context instanceof Activity) {
            Rect viewport = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(viewport);

            screenSize = new IntPair(viewport.width(), viewport.height());
        } else {
            // Other contexts use the default display metrics; if the service is unavailable the
            // result stays IntPair(0, 0).
            WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 187));
            if (windowManager != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                screenSize = new IntPair(outMetrics.widthPixels, outMetrics.heightPixels);
            }
        }
        return screenSize;
    }

    /**
     * 唯一编号IMSI
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 45)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                    if (telephonyManager.getSubscriberId() != null)
                        return telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        // Returned when the API level or permission rules the query out, or when the ID is null or
        // the call throws.
        return "";
    }

    /**
     * 从 Settings.Secure 读取设备标识
     */
    @SuppressLint("HardwareIds")
    public static String getSecureId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 163));
    }

    /**
     * mac地址
     */
    public static String getMacAddress() {
        // This fallback is returned if any later step throws.
        String relVal = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        try {
            // A null address, or an interface with no hardware address, throws here; the exception
            // is caught, leaving the fallback in place.
            byte[] mac = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                if (idx != 0)
                    buf.append(':');

                String s = Integer.toHexString(mac[idx] & 0xFF);
                // 0 + s is int-plus-String concatenation, giving "0" + s, so every byte prints as
                // two hex digits; for example 0x0a becomes "0a".
                buf.append(s.length() == 1 ? 0 + s : s);
            }
            // Bytes are joined with ':' and upper-cased, for example "00:1A:2B:3C:4D:5E".
            relVal = buf.toString().toUpperCase();
        } catch (Exception ex) {
        }
        return relVal;
    }

    public static String getDeviceIdentifier(Context context) {
        // Picks one of two fixed decoded strings depending on DeviceUtils.isLargeScreen.
        if (DeviceUtils.isLargeScreen(context))
            return HexDecryptUtils.decrypt(new byte[]{}, 12);

        return HexDecryptUtils.decrypt(new byte[]{}, 192);
    }

}
