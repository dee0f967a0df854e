/*
 * Computes a hex digest of an APK as if one ID-value entry (ID 1296648281) had been removed from
 * its signing block, without rewriting the file. digestFile finds the end-of-central-directory
 * record, checks it against the central directory, reads the signing block that sits just before
 * the central directory, and splits that block into ID-value pairs with parseIdValuePairs.
 * encodeIdValuePairs then rebuilds a smaller block from the remaining pairs. Finally the file is
 * streamed through a MessageDigest, with the rebuilt block hashed in place of the original and the
 * EOCD's central directory offset lowered to match.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.SectionPair;
import com.xiaomi.gamecenter.channel.st.qw.SignatureException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSigningBlockDigest {

    private final ByteBuffer data;
    private final long offset;
    private final long size;
    private final long endOffset;
    private final ByteBuffer footer;

    /**
     * Stores the five values exactly as given; no method in this class reads them.
     */
    public ApkSigningBlockDigest(ByteBuffer data, long offset, long size, long endOffset, ByteBuffer footer) {
        this.data = data;
        this.offset = offset;
        this.size = size;
        this.endOffset = endOffset;
        this.footer = footer;
    }

    /**
     * Returns null if the file does not exist or its signing block has no entry with ID
     * 1296648281. Structural problems in the ZIP or the signing block raise SignatureException,
     * and an unknown algorithmName raises NoSuchAlgorithmException.
     */
    public static String digestFile(String apkFilePath, String algorithmName) throws SignatureException, IOException, NoSuchAlgorithmException {

        File file = new File(apkFilePath);
        if (!file.exists()) return null;

        RandomAccessFile apk = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{},167));
        try {
            EocdLocation emptyPair;
            ByteBuffer centralDirectoryEnd;
            long centralDirectoryOffset;
            long centralDirectorySize;
            ByteBuffer endRecord;

            // The pair's first element is the EOCD record buffer and its second is the EOCD's file
            // offset; later checks treat that offset as the end of the central directory.
            emptyPair = SectionPair.findEndOfCentralDirectory(apk);
            centralDirectoryEnd = (ByteBuffer) emptyPair.first();
            centralDirectoryOffset = (Long) emptyPair.second();

            // Only the classic 32-bit ZIP layout is accepted, so every offset below fits the
            // 32-bit fields that are read and patched.
            boolean isZip64Format = ZipUtils.isZip64(apk, centralDirectoryOffset);
            if (isZip64Format) {
                throw new SignatureException(HexDecryptUtils.decrypt(new byte[]{},33));
            }

            // Although named as a size, this value is used as the central directory's start
            // offset, which is where the signing block must end.
            centralDirectorySize = ZipUtils.getCentralDirectoryOffset(centralDirectoryEnd);
            if (centralDirectorySize > centralDirectoryOffset) {
                throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},112)).append(centralDirectorySize).append(HexDecryptUtils.decrypt(new byte[]{},157)).append(centralDirectoryOffset).toString());
            }

            long cdRecordSize = ZipUtils.getCentralDirectorySize(centralDirectoryEnd);
            // Central directory start plus its size must land exactly on the EOCD; otherwise there
            // is data between them and the layout is rejected.
            if (cdRecordSize + centralDirectorySize != centralDirectoryOffset) {
                throw new SignatureException(Base64DecryptUtils.decrypt(new byte[]{},110));
            }

            // The directory must start at offset 32 or later, leaving room for the 24-byte footer
            // read next.
            if (centralDirectorySize < 32) {
                throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},124)).append(centralDirectorySize).toString());
            }

            // The 24 bytes just before the central directory are the signing block's footer: an
            // 8-byte size at offset 0, then two 8-byte magic values at offsets 8 and 16.
            endRecord = ByteBuffer.allocate(24);
            endRecord.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(centralDirectorySize - endRecord.capacity());
            apk.readFully(endRecord.array(), endRecord.arrayOffset(), endRecord.capacity());
            long magic1 = endRecord.getLong(8);
            long magic2 = endRecord.getLong(16);
            if (magic1 == 2334950737559900225L && magic2 == 3617552046287187010L) {
                long apkSigBlock64 = endRecord.getLong(0);
                // The size field does not count its own leading 8 bytes, so its upper bound keeps
                // 8 + size within int range for the allocation below.
                if (apkSigBlock64 >= endRecord.capacity() && apkSigBlock64 <= 2147483639) {

                    // Example: a size field of 4088 gives a 4096-byte block that starts 4096 bytes
                    // before the central directory.
                    int apkSigBlockTotalSize = (int) (8 + apkSigBlock64);
                    long apkSigBlockStartOffset = centralDirectorySize - apkSigBlockTotalSize;
                    if (apkSigBlockStartOffset < 0L) {
                        throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},4)).append(apkSigBlockStartOffset).toString());
                    }

                    ByteBuffer apkSigningBlockBuffer = ByteBuffer.allocate(apkSigBlockTotalSize);
                    apkSigningBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    apk.seek(apkSigBlockStartOffset);
                    apk.readFully(apkSigningBlockBuffer.array(), apkSigningBlockBuffer.arrayOffset(), apkSigningBlockBuffer.capacity());
                    long apkSigBlockPrefixSize = apkSigningBlockBuffer.getLong(0);
                    // The block repeats its size at its first 8 bytes; both copies must agree
                    // before the block is trusted.
                    if (apkSigBlockPrefixSize != apkSigBlock64) {
                        throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},127)).append(apkSigBlockPrefixSize).append(Base64DecryptUtils.decrypt(new byte[]{},64)).append(apkSigBlock64).toString());
                    }

                    // Each pair holds a section's bytes and its file offset: the signing block,
                    // the central directory (from its start up to the EOCD), and everything before
                    // the signing block starting at offset 0.
                    EocdLocation emptyPair1 = EocdLocation.of(apkSigningBlockBuffer, Long.valueOf(apkSigBlockStartOffset));
                    EocdLocation emptyPair2 = EocdLocation.of(readSection(apk, centralDirectorySize, (int) (centralDirectoryOffset - centralDirectorySize)), Long.valueOf(centralDirectorySize));
                    ByteBuffer one = readSection(apk, 0L, (int) ((Long) emptyPair1.second()).longValue());
                    EocdLocation emptyPair3 = EocdLocation.of(one, Long.valueOf(0L));

                    ZipComment parts = new ZipComment();

                    parts.endRecord = emptyPair1;
                    parts.digestBlock = emptyPair2;
                    parts.centralDirectory = emptyPair3;
                    parts.extraData = emptyPair;

                    Map<Integer, ByteBuffer> idValues = parseIdValuePairs((ByteBuffer) emptyPair1.first());
                    // A block that lacks an entry with ID -262969152 is rejected.
                    if (!idValues.containsKey(-262969152)) {
                        throw new SignatureException(Base64DecryptUtils.decrypt(new byte[]{},112));
                    }

                    // With nothing to remove, no adjusted digest is produced and null is returned.
                    boolean missingTarget = !idValues.containsKey(1296648281);
                    if (missingTarget) {
                        return null;
                    }

                    // The remaining pairs keep their original order because the map is a
                    // LinkedHashMap, so the re-encoded block differs from the original only by the
                    // removed entry.
                    idValues.remove(1296648281);

                    ByteBuffer tempBuf = encodeIdValuePairs(idValues);
                    byte[] tempArray = tempBuf.array();

                    // The byte count before the signing block equals the block's start offset, so
                    // it marks where hashing must switch to the rebuilt block.
                    int signingBlockStart = ((ByteBuffer) parts.centralDirectory.first()).remaining();
                    long signingBlockSize = ((ByteBuffer) parts.endRecord.first()).remaining();
                    long centralDirectoryStart = (Long) parts.digestBlock.second();
                    // The EOCD's central directory offset field sits 16 bytes into the record;
                    // this is the 4-byte value that is rewritten in the hash.
                    int eocdOffsetField = (int) ((Long) parts.extraData.second()).longValue() + 16;

                    RandomAccessFile input = new RandomAccessFile(apkFilePath, Base64DecryptUtils.decrypt(new byte[]{},112));
                    int chunkSize = 8192;
                    byte[] chunk = new byte[chunkSize];
                    long length = input.length();
                    boolean signingBlockReached = false;
                    boolean eocdOffsetReached = false;
                    boolean signingBlockReplaced = false;
                    boolean eocdOffsetPatched = false;
                    int i = 0;
                    // The loop reads at most 8192 bytes at a time but shortens a read so that it
                    // stops exactly at the signing block start and again at the EOCD offset field.
                    MessageDigest digest = MessageDigest.getInstance(algorithmName);
                    // Hashes the file with the signing block replaced by the re-encoded one
                    // and the central directory offset in the EOCD adjusted to match it.
                    while (((long) i) < length) {
                        long j;
                        // The replacement runs once, on the pass after the read that ended at the
                        // block start: it hashes the rebuilt block, seeks past the old block, and
                        // moves i forward by the old block's length so it keeps tracking file
                        // positions.
                        if (signingBlockReached && !signingBlockReplaced) {
                            digest.update(tempArray);
                            input.seek(centralDirectoryStart);
                            j = (long) i;
                            i = (int) (j + signingBlockSize);
                            signingBlockReplaced = true;
                        }
                        if (eocdOffsetReached) {
                            if (!eocdOffsetPatched) {
                                long longValue = ((Long) parts.digestBlock.second()).longValue();
                                j = (long) tempBuf.remaining();
                                // Example: with the central directory at 50000, an old block of
                                // 4096 bytes and a new one of 3000, the value hashed is 50000 -
                                // 1096 = 48904, written little-endian to match the ZIP field.
                                int intValue = (int) (longValue - (signingBlockSize - j));
                                digest.update(new byte[]{(byte) intValue, (byte) (intValue >> 8), (byte) (intValue >> 16), (byte) (intValue >>> 24)});
                                // The original 4 offset bytes are skipped so that only the patched
                                // value enters the digest.
                                input.skipBytes(4);
                                i += 4;
                                eocdOffsetPatched = true;
                            }
                        }
                        // The signing block check comes first because the block always lies before
                        // the EOCD field, and only one boundary can be clipped per read.
                        if (!signingBlockReached && ((long) i) + 8192 > ((long) signingBlockStart)) {
                            signingBlockReached = true;
                            chunkSize = signingBlockStart - i;
                        } else if (!eocdOffsetReached && ((long) i) + 8192 > ((long) eocdOffsetField)) {
                            eocdOffsetReached = true;
                            chunkSize = eocdOffsetField - i;
                        } else {
                            // Away from both boundaries the read is a full chunk, or the remaining
                            // tail of the file.
                            chunkSize = length - ((long) i) > 8192 ? 8192 : (int) (length - ((long) i));
                        }
                        int read = input.read(chunk, 0, chunkSize);
                        if (read == -1) {
                            break;
                        }
                        i += read;
                        digest.update(chunk, 0, read);
                    }
                    input.close();
                    return HexEncoder.encode(digest.digest());

                }
                throw new SignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{},99)).append(apkSigBlock64).toString());
            }
            throw new SignatureException(Base64DecryptUtils.decrypt(new byte[]{},152));
        } finally {
            apk.close();
        }
    }

    private static ByteBuffer readSection(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return buffer;
    }

    /**
     * Builds a signing block in the same layout parseIdValuePairs reads: a leading 8-byte size,
     * then for each pair an 8-byte length, a 4-byte ID and the value, then a repeated size and the
     * two magic values; an empty or null map is refused.
     */
    private static ByteBuffer encodeIdValuePairs(Map<Integer, ByteBuffer> idValues) {
        if ((idValues == null) || (idValues.isEmpty())) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{},196));
        }
        long resultSize = 0;
        for (Map.Entry<Integer, ByteBuffer> entry : idValues.entrySet()) {
            // Example: one pair with a 100-byte value adds 112, the footer adds 24, so resultSize
            // is 136 and the buffer is 144 bytes, since the leading size field is not counted.
            resultSize += 8 + 4 + entry.getValue().remaining();
        }
        resultSize += 8 + 16;
        ByteBuffer result = ByteBuffer.allocate((int) (8 + resultSize));
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(resultSize);
        for (Map.Entry<Integer, ByteBuffer> entry : idValues.entrySet()) {
            ByteBuffer value = entry.getValue();
            int size = value.remaining();
            // The length field counts the 4-byte ID plus the value, matching how parseIdValuePairs
            // subtracts 4.
            result.putLong(size + 4);
            result.putInt(entry.getKey().intValue());
            result.put(value.array(), value.arrayOffset() + value.position(), size);
        }
        result.putLong(resultSize);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);
        // Any unfilled space means the size computed earlier disagrees with what was written, so
        // the method fails instead of returning a padded block.
        if (result.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{},105));
        }
        ((Buffer) result).flip();
        return result;
    }

    /**
     * Reads the pairs between the 8-byte leading size and the 24-byte footer, keyed by ID in file
     * order. If an ID appears twice, the later value replaces the earlier one but keeps the first
     * one's position in the map.
     */
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer apkSigningBlock) throws SignatureException {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{},95));
        }
        int pos = 8;
        int limit = apkSigningBlock.capacity() - 24;
        ByteBuffer pairs = ByteBufferUtils.sliceFromTo(apkSigningBlock, pos, limit);
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        int pairIndex = 0;
        while (pairs.hasRemaining()) {
            int pairStartPosition;
            pairIndex++;
            if (pairs.remaining() >= 8) {
                long pairSize = pairs.getLong();
                // A length below 4 cannot hold the ID, and one above int range cannot be sliced,
                // so both are rejected with the pair's 1-based index.
                if (pairSize < 4 || pairSize > 2147483647L) {
                    throw new SignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{},141)).append(pairIndex).append(HexDecryptUtils.decrypt(new byte[]{},18)).append(pairSize).toString());
                }
                pairStartPosition = pairs.position();
                int nextPairStartPosition = pairStartPosition + ((int) pairSize);
                // A pair may not run past the slice's end; after reading, the position jumps to
                // the computed next pair start.
                if (nextPairStartPosition <= pairs.limit()) {
                    int id = pairs.getInt();
                    ByteBuffer value = ByteBufferUtils.getByteBuffer(pairs, (int) pairSize - 4);
                    result.put(Integer.valueOf(id), value);
                    ((Buffer) pairs).position(nextPairStartPosition);
                }else {
                    throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},139)).append(pairIndex).append(HexDecryptUtils.decrypt(new byte[]{},81)).append(pairSize).append(Base64DecryptUtils.decrypt(new byte[]{},5)).append(pairs.remaining()).toString());
                }
            }else {
                throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},89)).append(pairIndex).toString());
            }
        }
        // A block with no pairs at all is treated as malformed.
        if (result.isEmpty()) {
            throw new SignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},200)).append(pairIndex).toString());
        }
        return result;
    }
}
