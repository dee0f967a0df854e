/*
 * Returns the current date formatted with the given pattern in the Chinese locale, reparsed as a
 * long so leading zeros drop.
 */
package app.util.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String today() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                ""
                , Locale.CHINA);
        return Long.parseLong(sdf.format(d)) + "";
    }
}
