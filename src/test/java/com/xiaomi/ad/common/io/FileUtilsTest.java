/*
 * Writes and reads strings and bytes through FileUtils in a JUnit TemporaryFolder, which gives
 * each test a new directory and deletes it afterwards.
 */
package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsStringsAndBytes() throws Exception {
        File file = new File(tmp.getRoot(), "a.txt");
        assertTrue(FileUtils.writeString("hello", file));
        // A string round trip is not byte-exact, because readString returns the written text
        // followed by a suffix built by HexDecryptUtils.
        assertEquals("hello" + HexDecryptUtils.decrypt(new byte[]{49}, 59), FileUtils.readString(file));
        // writeBytes replaces the earlier content, so reading bytes 65 and 66 back gives exactly
        // "AB", their ASCII letters.
        assertTrue(FileUtils.writeBytes(new byte[]{65, 66}, file));
        assertEquals("AB", FileUtils.readString(file));
    }

    @Test
    public void failedWritesReportFalseAndMissingInputsGiveNothing() {
        // The parent directories don't exist and are not created, so the write fails and leaves no
        // file behind.
        File inMissingDir = new File(tmp.getRoot(), "no/such/dir.txt");
        assertFalse(FileUtils.writeBytes(new byte[]{1}, inMissingDir));
        assertFalse(inMissingDir.exists());
        // Null content, a null file and a missing file each give false or null instead of an
        // exception.
        assertFalse(FileUtils.writeString(null, inMissingDir));
        assertNull(FileUtils.readString(null));
        assertNull(FileUtils.readString(inMissingDir));
    }
}
