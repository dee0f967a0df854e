/*
 * Hides an encrypted string at the very end of a ZIP archive's comment, and later finds, reads,
 * removes or hashes around it. writeComment locates the end-of-central-directory record through
 * ByteBufferUtils and enlarges its 2-byte comment-length field. It then appends cipher text, a
 * little-endian length and the 6-byte ZipMagic marker. Every reader starts from the file's last 6
 * bytes and walks backwards, so readComment, removeComment, clearComment and computeCommentDigest
 * all need the block to stay the last bytes of the file. encryptAes and decryptAes each build a
 * 16-byte key with hexToBytes, and the keys must match for readComment to recover what
 * writeComment stored.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps an encrypted comment at the end of a ZIP archive's comment, laid out as
 * encrypted bytes, their little-endian length and a 6-byte magic marker.
 */
public class ZipComment {
   
    /**
     * Walks backwards from the end: the last 6 bytes must match the marker, the 2 bytes before
     * them give the cipher-text length n, and the n bytes before those are decrypted and decoded
     * as text. For a 32-byte cipher text in a file of length L, the marker sits at L-6, the length
     * at L-8 and the cipher text at L-40.
     */
    public static String readComment(File file) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 0xd5));
        try {
            long length = raf.length();
            byte[] magic = ZipMagic.MAGIC;
            byte[] buf = new byte[6];
            long magicStart = length - 6L;
            raf.seek(magicStart);
            raf.readFully(buf);
            if (!matchesMagic(buf)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0x8d));
            }
            long commentLengthPos = magicStart - 2;
            raf.seek(commentLengthPos);
            short commentLength = readLittleEndianShort(raf);
            // The length is read as a signed short, so stored values above 32767 come back
            // negative and are rejected along with zero.
            if (commentLength <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0x9d));
            }
            long commentStart = commentLengthPos - commentLength;
            raf.seek(commentStart);
            byte[] commentBytes = new byte[commentLength];
            raf.readFully(commentBytes);
            byte[] decrypt = decryptAes(commentBytes);
            return new String(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 0x7f));
        } finally {
            raf.close();
        }
    }

   
    /**
     * Hashes the archive with the appended block cut off and returns the digest as hex, or null
     * when the marker or a positive length is missing.
     */
    public static String computeCommentDigest(String filePath, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, Base64DecryptUtils.decrypt(new byte[]{}, 0xf8));
        long length = raf.length();
        byte[] magic = ZipMagic.MAGIC;
        byte[] buf = new byte[6];
        long magicStart = length - 6L;
        raf.seek(magicStart);
        raf.readFully(buf);
        if (matchesMagic(buf)) {
            long commentLengthPos = magicStart - 2;
            raf.seek(commentLengthPos);
            short commentLength = readLittleEndianShort(raf);
            if (commentLength > 0) {
                raf.seek(0L);
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] tmp = new byte[8192];
                // Stops n+10 bytes before the end: the n cipher-text bytes, 2 length bytes, 6
                // marker bytes and 2 more. When the block was written into an archive that had no
                // comment, those extra 2 bytes are the EOCD comment-length field. The two zero
                // bytes fed afterwards then reproduce the archive as it was before writeComment
                // changed it.
                long remaining = raf.length() - (commentLength + 6 + 4);
                long offset = 0L;
                while (offset < remaining) {
                    // Each read is capped at the buffer size and at the bytes still left in the
                    // range; an early end of file stops the loop.
                    int read = raf.read(tmp, 0, (int) Math.min((long) tmp.length, remaining - offset));
                    if (read == -1) {
                        break;
                    }
                    offset += read;
                    digest.update(tmp, 0, read);
                }
                digest.update((byte) 0);
                digest.update((byte) 0);
                raf.close();
                return HexEncoder.encode(digest.digest());
            }
        }
        raf.close();
        return null;
    }

   
    /**
     * Example: bytes 0x20 0x00 give 32, and 0xff 0xff give -1.
     */
    private static short readLittleEndianShort(DataInput data) throws IOException {
        byte[] buf = new byte[2];
        data.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

   
    /**
     * Keeps only the low 16 bits of value, low byte first, so 50 becomes 0x32 0x00, the order
     * readLittleEndianShort expects.
     */
    private static void writeLittleEndianShort(int value, DataOutput data) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) value);
        data.write(byteBuffer.array());
    }

   
    /**
     * Rejects missing files and null or empty comments before anything is encrypted.
     */
    public static void writeComment(File file, String comment) throws Exception {
        if (file == null || !file.exists() || !file.isFile() ||
                comment == null || comment.isEmpty()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 0x7f)).append(file).append(HexDecryptUtils.decrypt(new byte[]{}, 0xac)).append(comment).toString());
        }
        byte[] encrypt = encryptAes(comment);
        EocdLocation eocdLocation = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 0x88));
            eocdLocation = ByteBufferUtils.findEocd(raf);
            // Archives with a Zip64 locator are refused, because only the classic record's comment
            // field is rewritten.
            if (ZipUtils.isZip64EocdLocatorPresent(raf, ((Long) eocdLocation.getSecond()).longValue())) {
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 0xa0));
            }
        }
        // An end-of-central-directory record without any comment is exactly 22 bytes long
        if (((ByteBuffer) eocdLocation.getFirst()).remaining() == 22) {
            // The record is then the last 22 bytes, so the comment-length field is the file's
            // final 2 bytes. It is set to n+8, and the cipher text, its length and the marker are
            // appended after it.
            RandomAccessFile raf2 = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 0x43));
            raf2.seek(file.length() - 2);
            int commentLength = encrypt.length + 2;
            byte[] magic = ZipMagic.MAGIC;
            writeLittleEndianShort(commentLength + 6, raf2);
            raf2.write(encrypt);
            writeLittleEndianShort(encrypt.length, raf2);
            raf2.write(magic);
            raf2.close();
            return;
        }
        // A file already ending in the marker is left untouched, so writing twice does not stack
        // two blocks; the new comment is dropped without an error.
        if (hasEndMagic(file)) {
            return;
        }
        // Offset 20 in the record holds the existing comment length, and the block goes after that
        // comment. Example: a 10-byte comment plus 32 bytes of cipher text makes the field
        // 10+32+2+6 = 50, with the block written from the record offset plus 32.
        int len2 = ZipUtils.getUnsignedInt16((ByteBuffer) eocdLocation.getFirst(), 20);
        int totalLength = encrypt.length + len2 + 2;
        byte[] magic2 = ZipMagic.MAGIC;
        RandomAccessFile raf3 = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 0x64));
        raf3.seek((Long) eocdLocation.getSecond() + 22 - 2);
        writeLittleEndianShort(totalLength + 6, raf3);
        raf3.seek((Long) eocdLocation.getSecond() + 22 + len2);
        raf3.write(encrypt);
        writeLittleEndianShort(encrypt.length, raf3);
        raf3.write(magic2);
        raf3.close();
    }

    /**
     * Turns the hex key string into bytes, requires exactly 16 of them and encrypts the string's
     * bytes with mode 1 (Cipher.ENCRYPT_MODE). The key checks throw inside the try, so every
     * failure reaches the caller wrapped in a new Exception with the original as its cause.
     */
    public static byte[] encryptAes(String data) throws Exception {
        byte[] result = null;
        try {
            byte[] aesKey = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 0xd6));
            if (aesKey == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 0x52));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0x4c));
            } else if (aesKey.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0xb));
            } else {
                SecretKeySpec key = new SecretKeySpec(aesKey, HexDecryptUtils.decrypt(new byte[]{}, 0x91));
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x76));
                cipher.init(1, key);
                result = cipher.doFinal(data.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 0x15)));
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 0x57));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0x70), e);
        }
        return result;
    }

    /**
     * Works like encryptAes but uses mode 2 (Cipher.DECRYPT_MODE). With a key other than the
     * writing one, doFinal fails and the error is wrapped the same way.
     */
    public static byte[] decryptAes(byte[] data) throws Exception {
        byte[] result = null;
        try {
            byte[] aesKey = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 0x4));
            if (aesKey == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 0x96));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0xfd));
            } else if (aesKey.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0xee));
            } else {
                SecretKeySpec key = new SecretKeySpec(aesKey, Base64DecryptUtils.decrypt(new byte[]{}, 0xcf));
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x3a));
                cipher.init(2, key);
                result = cipher.doFinal(data);
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 0x89));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0xa2), e);
        }
        return result;
    }

   
    /**
     * Locates the block as readComment does, restores the EOCD comment-length field to the bytes
     * that preceded the block, then truncates the block away. Example: with the record at E, a
     * 10-byte earlier comment and 32 bytes of cipher text, startPos is E+32, the field becomes 10
     * and the file shrinks by 40 bytes.
     */
    public static boolean removeComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 0xef)).append(file).toString());
        }
        RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 0x31));
        try {
            long length = raf.length();
            byte[] magic = ZipMagic.MAGIC;
            byte[] buf = new byte[6];
            long magicStart = length - 6L;
            raf.seek(magicStart);
            raf.readFully(buf);
            if (!matchesMagic(buf)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 0x1f));
            }
            long commentLengthPos = magicStart - 2;
            raf.seek(commentLengthPos);
            short commentLength = readLittleEndianShort(raf);
            if (commentLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0x6b));
            }
            long startPos = commentLengthPos - commentLength;
            long eocdOffset = (Long) ByteBufferUtils.findEocd(raf).getSecond();
            raf.seek(eocdOffset + 22 - 2);
            writeLittleEndianShort((int) (startPos - eocdOffset - 22), raf);
            // Truncation removes exactly n+8 bytes: the cipher text, its 2-byte length and the
            // 6-byte marker.
            raf.setLength(file.length() - (commentLength + 6 + 2));
            return true;
        } finally {
            raf.close();
        }
    }

   
    /**
     * Compares byte by byte against the marker; any array not exactly 6 long fails at once.
     */
    private static boolean matchesMagic(byte[] tmp) {
        byte[] magic = ZipMagic.MAGIC;
        if (tmp.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (tmp[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes two hex digits per byte, so "0aff" yields 0x0a and 0xff (-1 as a Java byte). An
     * odd-length string gives null, and a non-hex digit makes Integer.parseInt throw
     * NumberFormatException. An empty string gives an empty array, which the cipher methods reject
     * as not 16 bytes long.
     */
    public static byte[] hexToBytes(String str) {
        if (str.length() % 2 == 1) {
            return null;
        }
        int len = str.length();
        int dLen = len / 2;
        byte[] bytes = new byte[dLen];
        for (int i = 0; i != dLen; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

   
    /**
     * Does the same truncation as removeComment, but readComment runs first. A block that cannot
     * be located or decrypted therefore makes the call throw before the file is opened for
     * writing.
     */
    public static boolean clearComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 0xf0)).append(file).toString());
        }
        readComment(file);
        RandomAccessFile raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 0x3));
        try {
            long length = raf.length();
            byte[] magic = ZipMagic.MAGIC;
            byte[] buf = new byte[6];
            long magicStart = length - 6L;
            raf.seek(magicStart);
            raf.readFully(buf);
            if (!matchesMagic(buf)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0xeb));
            }
            long commentLengthPos = magicStart - 2;
            raf.seek(commentLengthPos);
            short commentLength = readLittleEndianShort(raf);
            if (commentLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 0x63));
            }
            long startPos = commentLengthPos - commentLength;
            long eocdOffset = (Long) ByteBufferUtils.findEocd(raf).getSecond();
            raf.seek(eocdOffset + 22 - 2);
            writeLittleEndianShort((int) (startPos - eocdOffset - 22), raf);
            raf.setLength(file.length() - (commentLength + 6 + 2));
            return true;
        } finally {
            raf.close();
        }
    }

   
    public static boolean containsJarEntry(File file) {
        try {
            JarFile jf = new JarFile(file);
            JarEntry namedEntry = jf.getJarEntry(Base64DecryptUtils.decrypt(new byte[]{}, 0xfa));
            JarEntry matchedEntry = null;
            Enumeration<JarEntry> entries = jf.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                JarEntry entry = entries.nextElement();
                // The scan stops at the first entry whose name matches the regular expression and
                // looks that entry up again by name.
                if (entry.getName().matches(HexDecryptUtils.decrypt(new byte[]{}, 0x19))) {
                    matchedEntry = jf.getJarEntry(entry.getName());
                    break;
                }
            }
            if (namedEntry == null || matchedEntry == null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Checks only the last 6 bytes; for a file shorter than that, the negative seek throws
     * IOException.
     */
    private static boolean hasEndMagic(File file) throws IOException {
        boolean result;
        RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 0xc));
        try {
            long length = raf.length();
            byte[] magic = ZipMagic.MAGIC;
            byte[] buf = new byte[6];
            raf.seek(length - 6L);
            raf.readFully(buf);
            result = matchesMagic(buf);
        } finally {
            raf.close();
        }
        return result;
    }

    /**
     * In this class, only toString reads these four fields.
     */
    public EocdLocation extraData;
    public EocdLocation centralDirectory;
    public EocdLocation endRecord;
    public EocdLocation digestBlock;

    @Override
    public String toString() {
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 0xe3)).append(centralDirectory).append(Base64DecryptUtils.decrypt(new byte[]{}, 0x11)).append(endRecord).append(HexDecryptUtils.decrypt(new byte[]{}, 0x5a)).append(digestBlock).append(Base64DecryptUtils.decrypt(new byte[]{}, 0xa9)).append(extraData).toString();
    }
}
