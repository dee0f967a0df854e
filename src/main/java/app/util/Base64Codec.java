/*
 * Converts between byte arrays and standard Base64 text that uses the alphabet A-Z, a-z, 0-9, '+'
 * and '/' with '=' padding. The static block builds two lookup tables: decodeTable maps an ASCII
 * code to its 6-bit value, and encodeTable maps a 6-bit value back to its character. decode first
 * removes whitespace in place with compactWhitespace, then checks the length and every character.
 * It decodes all full 4-character groups in a loop and handles the last group apart, because that
 * group may carry padding; any malformed input gives null. encode splits each 3 bytes into four
 * 6-bit indices, removes the sign extension of negative bytes, and pads the final partial group
 * with '='.
 */
package app.util;

public final class Base64Codec {
    /**
     * Indexed by a 6-bit value from 0 to 63; it is filled only by the static block below.
     */
    public static final char[] encodeTable;
    /**
     * Indexed by an ASCII code from 0 to 127, and holds either the 6-bit value or -1 for
     * characters outside the alphabet. Callers must keep the index below 128, as isBase64Char
     * does.
     */
    public static final byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        // 非法字符标记为 -1
        for (int i = 0; i < 128; i++) {
            // Every slot starts at -1, so only the 64 alphabet characters get a value. '=' stays
            // -1, which makes isBase64Char reject padding.
            decodeTable[i] = -1;
        }
        // "A-Z const"
        for (int i = 65; i <= 90; i++) {
            // 'A'(65) to 'Z'(90) map to 0 to 25.
            decodeTable[i] = (byte) (i - 65);
        }
        // "a-z const"
        for (int j = 97; j <= 122; j++) {
            // 'a' to 'z' map to 26 to 51; for example 'b'(98) gives 98-97+26 = 27.
            decodeTable[j] = (byte) (j - 97 + 26);
        }
        // "0-9 const"
        for (int k = 48; k <= 57; k++) {
            // 4*13 is 52, so '0' to '9' map to 52 to 61.
            decodeTable[k] = (byte) (k - 48 + 4 * 13);
        }
        // '+'(43) and '/'(47) take the last two values, 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        encodeTable = new char[64];
        // "Character encodings"
        for (int l = 0; l <= 25; l++) {
            encodeTable[l] = (char) (l + 65);
        }
        int i2 = 0;
        // i2 counts from 0 to 25 alongside l2, so index 26 gets 'a' and index 51 gets 'z'.
        for (int l2 = 26; l2 <= 51; l2++) {
            encodeTable[l2] = (char) (i2 + 97);
            i2++;
        }
        int i3 = 0;
        // Indices 52 to 61 get '0' to '9', mirroring the decode table.
        for (int l3 = 4 * 13; l3 <= 61; l3++) {
            encodeTable[l3] = (char) (i3 + 48);
            i3++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 将文本按照BASE64解码为二进制
     */
    public static byte[] decode(String text) {
        byte[] decodedBytes;
        if (text == null) {
            return null;
        }

        // toCharArray returns a new array, so compacting it in place leaves the caller's String
        // unchanged.
        char[] base64Data = text.toCharArray();
        // length counts only the non-whitespace characters now packed at the front of base64Data;
        // characters beyond it are leftovers and are never read.
        int length = compactWhitespace(base64Data);

        // After whitespace is removed the input must form whole 4-character groups; for example
        // "QUJD" (4) passes and "QUJ" (3) returns null.
        if (length % 4 != 0) {
            // 长度非法
            return null;
        }

        // 4个字节转换为3个字节
        int numberQuadruple = length / 4;

        // Empty or all-whitespace text yields an empty array rather than null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // Allocated for the largest possible result; it is shrunk later if the last group carries
        // padding.
        decodedBytes = new byte[numberQuadruple * 3];

        int encodedIndex = 0;
        int dataIndex = 0;

        // 跳过最后一个4字节的
        for (int i = 0; i < numberQuadruple - 1; i++) {

            char a1 = base64Data[encodedIndex++];
            char a2 = base64Data[encodedIndex++];
            char a3 = base64Data[encodedIndex++];
            char a4 = base64Data[encodedIndex++];

            // '=' is not a Base64 character, so padding in any group except the last fails here.
            if (!isBase64Char(a1) || !isBase64Char(a2)
                    || !isBase64Char(a3) || !isBase64Char(a4)) {
                // 出现非法的字母
                return null;
            }

            byte b1 = decodeTable[a1];
            byte b2 = decodeTable[a2];
            byte b3 = decodeTable[a3];
            byte b4 = decodeTable[a4];

            // 将4个6位的数值转换成3个8位的字节
            decodedBytes[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            // Four 6-bit values become three bytes: b1 with the top 2 bits of b2, then the low 4
            // bits of b2 with the top 4 bits of b3, then the low 2 bits of b3 with b4. For "QUJD"
            // (16, 20, 9, 3) this gives 65, 66 and (byte) 579 = 67, which is "ABC".
            decodedBytes[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedBytes[dataIndex++] = (byte) ((b3 << 6) | b4);
        }

        // decoding last quadruple
        char a1 = base64Data[encodedIndex++];
        // The first two characters of the last group must be real alphabet characters; otherwise
        // the else branch returns null.
        char a2 = base64Data[encodedIndex++];
        if (isBase64Char(a1) && isBase64Char(a2)) {
            byte b1 = decodeTable[a1];
            byte b2 = decodeTable[a2];
            char a3 = base64Data[encodedIndex++];
            char a4 = base64Data[encodedIndex++];
            if (!isBase64Char(a3) || !isBase64Char(a4)) {
                // "xx==" encodes exactly one byte.
                if (isPadding(a3) && isPadding(a4)) {
                    // both characters are padding -> 1 decoded byte
                    if ((b2 & 0xf) != 0) {
                        // The low 4 bits of b2 do not reach the single output byte, so a non-zero
                        // value means a non-canonical encoding and is rejected.
                        return null;
                    }
                    // Shrinks the array to the full groups plus one byte; for example 2 groups
                    // give 3+1 = 4 bytes.
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 1];
                    System.arraycopy(decodedBytes, 0, tmp, 0, (numberQuadruple - 1) * 3);
                    decodedBytes = tmp;
                    decodedBytes[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                } else if (!isPadding(a3) && isPadding(a4)) {
                    // only last character is padding = 2 decoded characters
                    byte b3 = decodeTable[a3];
                    // The low 2 bits of b3 are dropped in the two-byte case, so they must be zero.
                    if ((b3 & 0x3) != 0) {
                        return null;
                    }
                    // Full groups plus two bytes.
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 2];
                    System.arraycopy(decodedBytes, 0, tmp, 0, (numberQuadruple - 1) * 3);
                    decodedBytes = tmp;
                    // 拼接2字节
                    decodedBytes[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                    decodedBytes[dataIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                } else {
                    // 结尾字符非法
                    return null;
                }
            } else {
                // With no padding the last group fills the final three slots of the array
                // allocated above.
                byte b3 = decodeTable[a3];
                byte b4 = decodeTable[a4];
                decodedBytes[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedBytes[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedBytes[dataIndex] = (byte) ((b3 << 6) | b4);
            }
        } else {
            return null;
        }
        return decodedBytes;
    }

    public static boolean isBase64Char(char ch) {
        // The range check comes first so the index stays inside the 128-slot table; any character
        // at or above 128 is rejected.
        return ch < 128 && decodeTable[ch] != -1;
    }

    public static boolean isWhitespace(char ch) {
        // Only space, CR, LF and tab count as whitespace; other control characters remain and then
        // fail decoding.
        return ch == 0x20 || ch == 0xd || ch == 0xa || ch == 0x9;
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    /**
     * 剔除空格
     */
    public static int compactWhitespace(char[] data) {

        if (data == null) {
            return 0;
        }

        int length = data.length;
        int newSize = 0;

        for (int i = 0; i < length; i++) {
            if (!isWhitespace(data[i])) {
                // Non-whitespace characters slide to the front of the same array, and the returned
                // count marks where the valid data ends.
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * 将二进制按照base64转换为文本
     */
    public static String encode(byte[] decodedBytes) {
        if (decodedBytes == null) {
            return null;
        }
        // Counted in bits because each output group holds 24 bits.
        int encodedBitsLength = decodedBytes.length * 8;

        if (encodedBitsLength == 0) {
            return "";
        }

        // Input is whole bytes, so the remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 trailing
        // bytes. For example, 4 bytes are 32 bits: 32%24 = 8 and 32/24 = 1, bumped to 2 groups,
        // giving 8 characters.
        int lastBitsLength = encodedBitsLength % (4 * 6);
        int wholeBitsLength = encodedBitsLength / (4 * 6);

        if (lastBitsLength != 0) {
            wholeBitsLength++;
        }

        char[] encodedData = new char[wholeBitsLength * 4];

        byte b1, b2, b3, b4;

        int encodedIndex = 0;
        // Only full 3-byte groups go through the loop; a partial group is left to the padding
        // branches below.
        int wholeQuadruples = lastBitsLength == 0 ? wholeBitsLength : wholeBitsLength - 1;
        int decodedIndex = 0;

        for (int i = 0; i < wholeQuadruples; i++) {

            b1 = decodedBytes[decodedIndex++];
            b2 = decodedBytes[decodedIndex++];
            b3 = decodedBytes[decodedIndex++];

            byte b2_2 = (byte) (b2 & 0xf);
            byte b1_1 = (byte) (b1 & 0x3);
            byte b1_2 = (byte) (b1 >> 2);

            // b1 >> 2 copies the sign bit into the top 2 bits, and XOR with 0xc0 clears them. For
            // example, b1 = -1 gives -1 >> 2 = -1, and -1 ^ 0xc0 becomes 0x3F = 63.
            if ((b1 & 0x80) != 0) {
                // 处理负数
                b1_2 = (byte) (b1_2 ^ 0xc0);
            }

            byte b2_1 = (byte) (b2 >> 4);
            // b2 >> 4 likewise carries 4 sign copies; XOR with 0xf0 leaves only the top nibble, 0
            // to 15.
            if ((b2 & 0x80) != 0) {
                // 处理负数
                b2_1 = (byte) (b2_1 ^ 0xf0);
            }

            byte b3_1 = (byte) (b3 >> 6);
            // b3 >> 6 keeps 2 real bits, and 0xfc clears the sign copies, leaving 0 to 3.
            if ((b3 & 0x80) != 0) {
                // 处理负数
                b3_1 = (byte) (b3_1 ^ 0xfc);
            }

            b4 = (byte) (b3 & 0x3f);
            b1 = b1_2;
            // The four indices are the 6 top bits of b1, the 2 low bits of b1 with the 4 high bits
            // of b2, the 4 low bits of b2 with the 2 high bits of b3, and the 6 low bits of b3.
            b2 = (byte) ((b1_1 << 4) | b2_1);
            b3 = (byte) ((b2_2 << 2) | b3_1);

            encodedData[encodedIndex++] = encodeTable[b1];
            encodedData[encodedIndex++] = encodeTable[b2];
            encodedData[encodedIndex++] = encodeTable[b3];
            encodedData[encodedIndex++] = encodeTable[b4];

        }
        // processing last quadruple
        if (lastBitsLength == 8) { // one byte
            // A single trailing byte becomes two characters (its top 6 bits, then its low 2 bits
            // shifted left by 4) followed by "==".
            b1 = decodedBytes[decodedIndex];
            byte b1_1 = (byte) (b1 & 0x3);
            byte b1_2 = (byte) (b1 >> 2);

            if ((b1 & 0x80) != 0) {
                // 处理负数
                b1_2 = (byte) (b1_2 ^ 0xc0);
            }
            b1 = b1_2;
            // For example, 'A'(65): 65 >> 2 = 16 gives 'Q', and (65 & 3) << 4 = 16 gives 'Q', so
            // the output is "QQ==".
            b2 = (byte) (b1_1 << 4);

            encodedData[encodedIndex++] = encodeTable[b1];
            encodedData[encodedIndex++] = encodeTable[b2];

            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex] = '=';
        } else if (lastBitsLength == 16) { // two bytes
            // Two trailing bytes become three characters; the third holds the low 4 bits of b2
            // shifted left by 2, followed by one '='.
            b1 = decodedBytes[decodedIndex++];
            b2 = decodedBytes[decodedIndex++];

            byte b2_2 = (byte) (b2 & 0xf);
            byte b1_1 = (byte) (b1 & 0x3);
            byte b1_2 = (byte) (b1 >> 2);

            if ((b1 & 0x80) != 0) {
                // 处理负数
                b1_2 = (byte) (b1_2 ^ 0xc0);
            }

            byte b2_1 = (byte) (b2 >> 4);
            if ((b2 & 0x80) != 0) {
                // 处理负数
                b2_1 = (byte) (b2_1 ^ 0xf0);
            }

            b1 = b1_2;
            b2 = (byte) ((b1_1 << 4) | b2_1);
            b3 = (byte) (b2_2 << 2);

            encodedData[encodedIndex++] = encodeTable[b1];
            encodedData[encodedIndex++] = encodeTable[b2];
            encodedData[encodedIndex++] = encodeTable[b3];

            encodedData[encodedIndex] = '=';
        }
        return new String(encodedData);
    }
}
