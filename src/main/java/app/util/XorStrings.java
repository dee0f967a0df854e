/*
 * Decodes byte arrays into strings when the class loads, using a chained XOR with a per-string
 * key, and keeps the results in static fields.
 */
package app.util;

public class XorStrings {

    /**
     * 逆向链式异或：每个字节与前一个字节异或，首字节与 key 异或（原地修改）
     */
    public static byte[] xorDecode(byte[] bytes, Integer key) {
        // Runs from the end backward, so each byte is XORed with its predecessor while that
        // predecessor is still encoded. For example, {5, 7} with key 1 becomes {5, 2}, then {4,
        // 2}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) (bytes[i] ^ bytes[i - 1]);
        }
        // The array passed in is modified and returned; no copy is made.
        bytes[0] = (byte) (bytes[0] ^ key);
        return bytes;
    }

    public final static String xorText1;
    public final static String xorText2;
    public final static String xorText3;
    public final static String xorText4;
    public final static String xorText5;
    public final static String xorText6;
    public final static String xorText7;

    static {
        // new String decodes the bytes with the platform default charset.
        xorText1 = new String(xorDecode(new byte[] {}, 0));
        xorText2 = new String(xorDecode(new byte[] {}, 38));
        xorText3 = new String(xorDecode(new byte[] {}, 159));
        new String(xorDecode(new byte[] {}, 132));
        xorText4 = new String(xorDecode(new byte[] {}, 112));
        new String(xorDecode(new byte[] {}, 112));
        xorText5 = new String(xorDecode(new byte[] {}, 46));
        xorText6 = new String(xorDecode(new byte[] {}, 143));
        xorText7 = new String(xorDecode(new byte[] {}, 84));
        new String(xorDecode(new byte[] {}, 90));
    }
}
