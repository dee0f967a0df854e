/*
 * Checks an identity-card number of 15 or 18 characters and reports the outcome as a message
 * string rather than a boolean. validateIdCard turns the input into a 17-character body, then
 * checks it in order: body pattern, date-text pattern, year range and not-in-future, month range,
 * day range, region lookup through regionCodes, and for 18-character input a weighted checksum.
 * matchesBodyPattern and matchesDatePattern are whole-string regex helpers. The patterns,
 * messages, weights, check characters and region table all come from HexDecryptUtils or
 * Base64DecryptUtils calls made at run time.
 */
package app.report.upload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * Builds a new Hashtable on each call, so every validateIdCard run repeats all these decrypt
     * calls. validateIdCard uses only the keys, testing whether the first two body characters are
     * present. Hashtable rejects null keys and values, so each decrypt call here must return
     * non-null or put throws.
     */
    public static Hashtable regionCodes() {
        Hashtable region = new Hashtable();
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 30));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 233));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 101));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 150));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 161));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 78));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 166));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 198));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 159));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 66));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 203));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 113));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 241));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 135));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 233));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 241));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 92));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 81));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 102));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 248));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 182));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 61));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 2));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 136));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 107));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 136));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 166));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 212));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 16));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 6));
        return region;
    }

    /**
     * Compiles the pattern on every call and uses matches(), so the whole body must fit the
     * pattern, not just a prefix.
     */
    public static boolean matchesBodyPattern(String idCard) {
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 7));
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    /**
     * Same whole-string match as matchesBodyPattern, applied to year, month and day joined with
     * the separators that validateIdCard puts between them.
     */
    public static boolean matchesDatePattern(String date) {
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 142));
        Matcher matcher = pattern.matcher(date);
        return matcher.matches();
    }

    /**
     * Never throws: any exception inside the try, including the one from a null idCard, ends in
     * the catch and becomes a returned message.
     */
    public static String validateIdCard(String idCard) {
        // Eleven check characters, indexed by sum % 11, whose range of 0 to 10 fits the array
        // length exactly.
        String[] checkCode = new String[]{Base64DecryptUtils.decrypt(new byte[]{}, 255),
                Base64DecryptUtils.decrypt(new byte[]{}, 111),
                HexDecryptUtils.decrypt(new byte[]{}, 140),
                Base64DecryptUtils.decrypt(new byte[]{}, 255),
                HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 130),
                Base64DecryptUtils.decrypt(new byte[]{}, 15),
                Base64DecryptUtils.decrypt(new byte[]{}, 1),
                Base64DecryptUtils.decrypt(new byte[]{}, 25),
                Base64DecryptUtils.decrypt(new byte[]{}, 124),
                Base64DecryptUtils.decrypt(new byte[]{}, 251)};
        // Seventeen weights, one per body character; each must parse with Integer.parseInt or the
        // checksum loop throws into the catch.
        String[] powerOfFactors = new String[]{HexDecryptUtils.decrypt(new byte[]{}, 60),
                Base64DecryptUtils.decrypt(new byte[]{}, 107),
                HexDecryptUtils.decrypt(new byte[]{}, 233),
                Base64DecryptUtils.decrypt(new byte[]{}, 82),
                Base64DecryptUtils.decrypt(new byte[]{}, 58),
                HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 93),
                Base64DecryptUtils.decrypt(new byte[]{}, 63),
                HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 102),
                Base64DecryptUtils.decrypt(new byte[]{}, 82),
                Base64DecryptUtils.decrypt(new byte[]{}, 55),
                Base64DecryptUtils.decrypt(new byte[]{}, 161),
                HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 46),
                HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 210)};
        try {
            if (idCard.length() != 15 && idCard.length() != 18) {
                return HexDecryptUtils.decrypt(new byte[]{}, 180);
            }
            String code = "";
            if (idCard.length() == 18) {
                code = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // The 15-character branch inserts text after the first six characters. The
                // checksum loop reads 17 characters, so this branch passes only if the inserted
                // text is two characters long, giving 6 + 2 + 9 = 17.
                code = idCard.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 146)
                        + idCard.substring(6, 15);
            }

            // Runs before the fixed-offset substrings below; a body shorter than 14 characters
            // would make them throw, which the catch would report as the generic failure.
            if (!matchesBodyPattern(code)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 23);
            }
            // Year, month and day are read at fixed offsets 6 to 10, 10 to 12 and 12 to 14 of the
            // body.
            String year = code.substring(6, 10);
            String month = code.substring(10, 12);
            String day = code.substring(12, 14);
            // 检测日期
            if (!matchesDatePattern(
                    year + Base64DecryptUtils.decrypt(new byte[]{}, 76) + month + HexDecryptUtils.decrypt(new byte[]{}, 95) + day)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 162);
            }
            GregorianCalendar cal = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 36));
            // Rejects a year more than 150 below the current calendar year, or a date later than
            // now, where the millisecond difference is negative. sdf.parse throws ParseException
            // on text it cannot read, and the catch turns that into the generic failure message.
            if ((cal.get(Calendar.YEAR) - Integer.parseInt(year)) > 150
                    || ((cal.getTime().getTime()
                    - sdf.parse(year + HexDecryptUtils.decrypt(new byte[]{}, 82) + month  + Base64DecryptUtils.decrypt(new byte[]{}, 112)
                    + day).getTime()) < 0)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 115);
            }

            // 检测月份是否正确
            if ((Integer.parseInt(month) > 12) || (Integer.parseInt(month) == 0)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 81);
            }

            // 检测日期是否正确
            if ((Integer.parseInt(day) > 31) || (Integer.parseInt(day) == 0)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 234);
            }

            // 检测地区是否正确
            if (regionCodes().get(code.substring(0, 2)) == null) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 143);
            }
            int sum = 0;
            // Each of the 17 body characters is parsed as one digit and multiplied by its weight;
            // a non-digit character throws NumberFormatException into the catch.
            for (int i = 0; i < 17; i++) {
                sum += (Integer.parseInt(String.valueOf(code.charAt(i))) * Integer.parseInt(powerOfFactors[i]));
            }

            // For example, a sum of 134 gives 134 % 11 = 2, so checkCode[2] is appended to form
            // the expected 18-character number.
            String strTest = code + checkCode[sum % 11];

            // 检测第18位校验码是否正确
            if (idCard.length() == 18 && !strTest.equals(idCard)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 186);
            }

        } catch (Exception e) {
            // Returns through the same decrypt call as the date-pattern failure, so both cases
            // produce the same message.
            e.printStackTrace();
            return Base64DecryptUtils.decrypt(new byte[]{}, 162);
        }
        // Reached only when every check above has passed.
        return Base64DecryptUtils.decrypt(new byte[]{}, 114);
    }
}
