/*
 * Reads an APK's ZIP structure from its end. parse finds the end-of-central-directory record in
 * the last bytes of the file, locate takes the central directory start from that record, and
 * readSigningInfo walks the APK Signing Block that must end exactly at that start, each taking the
 * previous one's result. Format problems surface as ZipFormatException, read problems as
 * IOException. All multi-byte fields are read little-endian.
 */
package app.channel.apk.zip.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.channel.apk.zip.CentralDirectoryInfo;
import app.channel.apk.zip.model.SigningInfo;

public final class ApkZipParser {
    private static final int RECORD_SIGNATURE = 0x06054b50;
    /**
     * The fixed part of the end record; its last two bytes, at offset 20, give the comment length.
     */
    private static final int RECORD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ApkZipParser() {
    }

    public static class ZipFormatException extends Exception {
        public ZipFormatException(String message) {
            super(message);
        }
    }

    // Finds the end-of-central-directory record, which a comment of up to 65535 bytes may follow.
    public static CentralDirectoryInfo parse(RandomAccessFile file) throws IOException, ZipFormatException {
        long fileLength = file.length();
        if (fileLength < RECORD_MIN_SIZE) {
            throw new ZipFormatException("Too short for a ZIP file: " + fileLength + " bytes");
        }
        // The record plus the longest comment is 65557 bytes; a shorter file is read whole.
        int tailSize = (int) Math.min(fileLength, RECORD_MIN_SIZE + MAX_COMMENT_SIZE);
        long tailOffset = fileLength - tailSize;
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(tailOffset);
        file.readFully(tail.array());
        // Scans backwards from the last place a 22-byte record fits, so the record nearest the end
        // is found first.
        for (int start = tailSize - RECORD_MIN_SIZE; start >= 0; start--) {
            // The mask reads the length unsigned, so 0xffff is 65535, not -1.
            int commentLength = tail.getShort(start + 20) & 0xffff;
            // The comment must run exactly to the end of the file; this rejects signature bytes
            // that happen to lie inside a comment. For a 1000-byte file with a 10-byte comment,
            // only start 968 of the 1000-byte tail passes.
            if (tail.getInt(start) == RECORD_SIGNATURE && start + RECORD_MIN_SIZE + commentLength == tailSize) {
                tail.position(start);
                // The slice starts at the signature, so callers read record fields at offsets from
                // the record, such as 16 for the central directory offset; slice resets to
                // big-endian, hence the order call.
                ByteBuffer record = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return new CentralDirectoryInfo(record, tailOffset + start);
            }
        }
        throw new ZipFormatException("No ZIP end of central directory record");
    }

    // The offset where the central directory starts, as the record gives it.
    public static long locate(ByteBuffer record, long recordOffset) throws ZipFormatException {
        // The field is unsigned 32-bit, so a value above 2^31 stays positive.
        long centralDirStart = record.getInt(16) & 0xffffffffL;
        // The central directory must lie before its end record.
        if (centralDirStart >= recordOffset) {
            throw new ZipFormatException("Central directory offset out of range: " + centralDirStart
                    + ", record at " + recordOffset);
        }
        return centralDirStart;
    }

    // Reads the value of the ID-value pair blockId from the APK Signing Block ending at centralDirStart.
    public static SigningInfo readSigningInfo(RandomAccessFile file, long centralDirStart, int blockId)
            throws IOException, ZipFormatException {
        // The block needs at least its 8-byte leading size and its 24-byte footer.
        if (centralDirStart < 32) {
            throw new ZipFormatException("No APK Signing Block before the central directory");
        }
        // The footer is the 8-byte block size followed by the 16-byte magic.
        ByteBuffer footer = read(file, centralDirStart - 24, 24);
        if (!Arrays.equals(Arrays.copyOfRange(footer.array(), 8, 24), SIGNING_BLOCK_MAGIC)) {
            throw new ZipFormatException("No APK Signing Block before the central directory");
        }
        // The size counts everything after the leading size field: the pairs, the footer size and
        // the magic.
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirStart - 8) {
            throw new ZipFormatException("APK Signing Block size out of range: " + blockSize);
        }
        // For example a block of size 40 ending at 1000 starts at 952, its leading size field
        // included.
        long blockStart = centralDirStart - blockSize - 8;
        ByteBuffer block = read(file, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new ZipFormatException("APK Signing Block sizes differ");
        }
        SigningInfo info = new SigningInfo();
        // Pairs run from after the leading size to before the footer.
        int pairsEnd = block.capacity() - 24;
        block.position(8);
        while (block.position() < pairsEnd) {
            if (pairsEnd - block.position() < 8) {
                throw new ZipFormatException("Truncated ID-value pair in APK Signing Block");
            }
            long pairLength = block.getLong();
            // The length covers the 4-byte ID and the value, so it must be at least 4 and fit in
            // what is left.
            if (pairLength < 4 || pairLength > pairsEnd - block.position()) {
                throw new ZipFormatException("ID-value pair length out of range: " + pairLength);
            }
            int id = block.getInt();
            byte[] value = new byte[(int) pairLength - 4];
            block.get(value);
            // If the ID occurs more than once, the last value wins; other IDs are skipped.
            if (id == blockId) {
                info.channel = new String(value, StandardCharsets.UTF_8);
            }
        }
        return info;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
