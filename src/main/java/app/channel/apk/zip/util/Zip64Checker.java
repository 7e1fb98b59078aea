/*
 * Tells a ZIP64 archive by the 20-byte locator that stands right before its end record.
 */
package app.channel.apk.zip.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class Zip64Checker {
    private static final int LOCATOR_SIGNATURE = 0x07064b50;
    private static final int LOCATOR_SIZE = 20;

    private Zip64Checker() {
    }

    // Whether a ZIP64 end-of-central-directory locator stands right before the record.
    public static boolean isZip64(RandomAccessFile file, long recordOffset) throws IOException {
        if (recordOffset < LOCATOR_SIZE) {
            return false;
        }
        file.seek(recordOffset - LOCATOR_SIZE);
        // readInt is big-endian, so reversing gives the little-endian value ZIP stores.
        return Integer.reverseBytes(file.readInt()) == LOCATOR_SIGNATURE;
    }
}
