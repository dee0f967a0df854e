/*
 * Hashes strings and files with java.security.MessageDigest and renders each digest byte as two
 * entries of HEX_DIGITS. Both hashing methods swallow every exception: stringMd5 returns null for
 * null input, and fileMd5 returns an empty string.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {

	/**
	 * Sixteen entries that byteToHex indexes by the high and low four bits of a byte, so their
	 * order sets the output digit order.
	 */
	public static final String[] HEX_DIGITS = {HexDecryptUtils.decrypt(new byte[]{-99}, 173),
			HexDecryptUtils.decrypt(new byte[]{-97}, 174),
			Base64DecryptUtils.decrypt(new byte[]{}, 246),
			Base64DecryptUtils.decrypt(new byte[]{}, 199),
			Base64DecryptUtils.decrypt(new byte[]{}, 250),
			HexDecryptUtils.decrypt(new byte[]{81}, 100), HexDecryptUtils.decrypt(new byte[]{19}, 37),
			Base64DecryptUtils.decrypt(new byte[]{}, 22),
			HexDecryptUtils.decrypt(new byte[]{92}, 100),
			Base64DecryptUtils.decrypt(new byte[]{}, 68),
			Base64DecryptUtils.decrypt(new byte[]{}, 37),
			Base64DecryptUtils.decrypt(new byte[]{}, 110),
			Base64DecryptUtils.decrypt(new byte[]{}, 128),
			Base64DecryptUtils.decrypt(new byte[]{}, 98),
			Base64DecryptUtils.decrypt(new byte[]{}, 127),
			Base64DecryptUtils.decrypt(new byte[]{}, 17)};

	public static String stringMd5(String input) {
        String value = null;
        try {
        	value = new String(input);
            // The algorithm name, and the charset name on the next line, come from
            // Base64DecryptUtils.decrypt.
            MessageDigest messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            byte[] inputBytes = value.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            value = bytesToHex(messageDigest.digest(inputBytes));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Two table entries per input byte, in input order; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        /**
         * 将消息摘要转换成16进制的可看字符串形式
         * 一个byte是8位，2个16进制字符
         */
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    public static String byteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Example: -1 becomes 255,
        // giving d1=15 and d2=15, while 42 gives d1=2 and d2=10.
        int n = b;
        //有符号->无符号
        if (n < 0) {
            n += 256;
        }
        int d1 = n/16;
        int d2 = n%16;
        return HEX_DIGITS[d1]+HEX_DIGITS[d2];
    }

	/**
	 * Reads 16 KiB chunks until read returns 0 or less. A null or missing file, or any exception,
	 * yields an empty string, and finally closes the stream even after the successful return.
	 */
	public static String fileMd5(File file) {
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try{
				MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 125));
				fis = new FileInputStream(file);
				byte[] buffer = new byte[1024 * 16];
				int length = 0;
				while ((length = fis.read(buffer)) > 0) {
					digest.update(buffer, 0, length);
				}
				String res = bytesToHex(digest.digest());
				return res;
			}catch (Exception ex){
			}finally {
				if (fis != null){
					try {
						fis.close();
					}catch(Exception e1){
					}
				}
			}
		}
		return "";

	}
}
