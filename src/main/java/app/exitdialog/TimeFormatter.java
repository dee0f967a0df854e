/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with three fixed unit
 * strings.
 */
package app.exitdialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 时间格式化
 */
public class TimeFormatter {

    public static String formatSeconds(int times) {
        String timeStr;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // fz holds the seconds left after whole hours. For example, 3725 gives hour 1 and fz 125,
        // which becomes minute 2, second 5.
        int fz = times % 3600;
        if (times >= 3600) {
            hour = times / 3600;
            if (fz != 0) {
                if (fz >= 60) {
                    minute = fz / 60;
                    second = fz % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    minute = 0;
                    second = fz;
                }
            }else {
                minute = 0;
                second = 0;
            }
        } else {
            // times小于1小时
            minute = times / 60;
            second = times % 60;
            if (second == 0) {
                second = 0;
            }
        }
        timeStr = hour + HexDecryptUtils.decrypt(new byte[]{}, 133)
                + minute + Base64DecryptUtils.decrypt(new byte[]{}, 196)
                + second + HexDecryptUtils.decrypt(new byte[]{}, 132);
        return timeStr;
    }
}
