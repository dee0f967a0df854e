/*
 * Builds log lines and reads integer settings from the plugin manager, and tests single positions
 * in flag strings. buildMessage draws one random percentage per call and checks it against three
 * configured thresholds to choose each of three prefix pieces, then appends a formatted suffix of
 * tag, level, current time and message.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.Random;

@SuppressLint("DefaultLocale")
public class StringUtil {

  public static final Random random = new Random(System.currentTimeMillis());

  public static int getIntConfig(String key, int defaultValue) {
    return PluginManager.getInstance().getSettings().getInteger(key, defaultValue);
  }

  public static String buildMessage(String level, String tag, String message) {
    String suffix =
        String.format(HexDecryptUtils.decrypt(new byte[]{},112),
            tag, level, System.currentTimeMillis(), message);
    // Random percentage compared against configured thresholds to pick each prefix part
    int rand = (int) (random.nextDouble() * 100);
    // rand runs 0 to 99, so with the defaults 1, 1 and 100 the first two tests pass only when rand
    // is 0, about once in 100 calls, while the third always passes.
    String prefix =
        (rand < getIntConfig(Base64DecryptUtils.decrypt(new byte[]{},46),1) ? Base64DecryptUtils.decrypt(new byte[]{}
            ,103) : HexDecryptUtils.decrypt(new byte[]{},96)) + (rand < getIntConfig(HexDecryptUtils.decrypt(new byte[]{},249),1) ? Base64DecryptUtils.decrypt(new byte[]{},
            252) : HexDecryptUtils.decrypt(new byte[]{},59)) + (rand < getIntConfig(HexDecryptUtils.decrypt(new byte[]{},73),100) ? HexDecryptUtils.decrypt(new byte[]{},241) : Base64DecryptUtils.decrypt(new byte[]{},125));
    return prefix + suffix;
  }

  /**
   * At least four characters are required even though only index 2 is read, so "0010" yields true
   * but "001" yields false.
   */
  public static boolean isFlagAt2Set(String flag) {
    return flag != null && flag.length() > 3 && flag.charAt(2) == '1';
  }
  
  public static boolean isFlagAt1Set(String flag) {
    return flag != null && flag.length() > 3 && flag.charAt(1) == '1';
  }
}
