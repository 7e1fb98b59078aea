package app.channel.apk.zip;

import java.nio.ByteBuffer;

/**
 * The ZIP end-of-central-directory record, from its signature to the end of its comment, and
 * where it stands in the file.
 */
public class CentralDirectoryInfo {
    /**
     * Little-endian; index 16 holds the central directory offset and 20 the comment length.
     */
    private final ByteBuffer buffer;
    private final long offset;

    public CentralDirectoryInfo(ByteBuffer buffer, long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getOffset() {
        return offset;
    }
}
