/*
 * Tests ZipComment and ApkSigningBlockDigest, which read, change and digest a ZIP archive's
 * comment. It also tests the parsing beneath them in ByteBufferUtils, ZipUtils and SectionPair.
 * zip() builds a real one-entry archive with java.util.zip, so every offset comes from a file
 * written by the standard library. The first test checks that each job fails without altering the
 * file. The second checks where the end-of-central-directory record and the central directory are
 * found. The tests run under plain JUnit, without Robolectric.
 */
package com.xiaomi.gamecenter.channel.comment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.SectionPair;
import com.xiaomi.gamecenter.channel.st.qw.SignatureException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChannelCommentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an archive holding a.txt with "hello" and the given comment. The comment is written
     * into the end record when the stream closes.
     */
    private File zip(String comment) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes("UTF-8"));
            out.closeEntry();
            out.setComment(comment);
        }
        return f;
    }

    /** Job: write/read/remove/clear the comment and digests; every file access stops at the hidden file mode. */
    @Test
    public void commentJobsStopAtHiddenKeyAndFileModes() throws Exception {
        // With an empty comment, the end record is the file's last 22 bytes.
        File apk = zip("");
        byte[] before = Files.readAllBytes(apk.toPath());
        // writeComment must throw with a NumberFormatException as its cause, and the file's bytes
        // are compared with before to show that the failed write changed nothing.
        try {
            ZipComment.writeComment(apk, "channel");
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof NumberFormatException); // the AES key is a hidden hex string
        }
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        // Every read, remove, clear and digest job must stop with an IllegalArgumentException
        // whose message mentions "mode". ThrowingRun lets these lambdas throw checked exceptions.
        for (ThrowingRun r : new ThrowingRun[]{
                () -> ZipComment.readComment(apk),
                () -> ZipComment.removeComment(apk),
                () -> ZipComment.clearComment(apk),
                () -> ZipComment.computeCommentDigest(apk.getPath(), "SHA-256"),
                () -> ApkSigningBlockDigest.digestFile(apk.getPath(), "SHA-256")}) {
            try {
                r.run();
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().contains("mode"));
            }
        }
        // For a file that doesn't exist, digestFile returns null instead of throwing.
        assertNull(ApkSigningBlockDigest.digestFile(new File(tmp.getRoot(), "none.apk").getPath(), "SHA-256"));
        // For a missing file, removeComment must throw something other than
        // IllegalArgumentException. That catch is listed first and fails the test, and any other
        // exception counts as expected.
        try {
            ZipComment.removeComment(new File(tmp.getRoot(), "none.apk"));
            fail();
        } catch (IllegalArgumentException e) {
            fail();
        } catch (Exception expected) {
        }
        // Checking for a jar entry still works on the archive the other jobs refused.
        assertTrue(ZipComment.containsJarEntry(apk));
        // hexToBytes reads two digits per byte: "0aff" gives 0x0a and 0xff. A string with an odd
        // digit count, such as "abc", gives null.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, ZipComment.hexToBytes("0aff"));
        assertNull(ZipComment.hexToBytes("abc"));
    }

    /** The ZIP parsing the jobs rest on: end record found behind a comment, central directory located. */
    @Test
    public void findsEndRecordAndCentralDirectory() throws Exception {
        // The 12-character comment makes the end record 22 + 12 = 34 bytes.
        File f = zip("some comment");
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            EocdLocation loc = ByteBufferUtils.findEocd(raf);
            // EocdLocation pairs the record's buffer with its file offset, and they are read back
            // through getFirst and getSecond.
            ByteBuffer eocd = (ByteBuffer) loc.getFirst();
            long eocdOffset = (Long) loc.getSecond();
            assertEquals(22 + "some comment".length(), eocd.remaining());
            // The record runs to the end of the file, so its offset is the file length minus the
            // record's length.
            assertEquals(f.length() - eocd.remaining(), eocdOffset);
            // Offset 20 of the end record holds the comment length as an unsigned 16-bit field,
            // which is 12 here.
            assertEquals("some comment".length(), ZipUtils.getUnsignedInt16(eocd, 20));
            // In this archive the central directory ends exactly where the end record begins, so
            // its offset plus its size equals the record's offset.
            assertEquals(eocdOffset, ZipUtils.getCentralDirectoryOffset(eocd) + ZipUtils.getCentralDirectorySize(eocd));
            assertFalse(ZipUtils.isZip64(raf, eocdOffset));
        }
        File junk = tmp.newFile();
        // One hundred zero bytes contain no end-record signature, so the search throws
        // SignatureException.
        Files.write(junk.toPath(), new byte[100]);
        try (RandomAccessFile raf = new RandomAccessFile(junk, "r")) {
            SectionPair.findEndOfCentralDirectory(raf);
            fail();
        } catch (SignatureException expected) {
        }
    }

    /**
     * Like Runnable, but run may throw checked exceptions, so the job calls fit in one array.
     */
    interface ThrowingRun {
        void run() throws Exception;
    }
}
