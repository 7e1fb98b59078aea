/*
 * Checks the two APK readers against ZIP files built in memory: comments with the channel magic,
 * missing and non-ZIP files, a ZIP64 locator, JAR signing entries, and an APK Signing Block
 * spliced in before the central directory. The helpers write real archives with ZipOutputStream
 * and patch their bytes, so the end record and offsets are those a real APK would have.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.channel.apk.zip.model.SigningInfo;
import app.channel.apk.zip.model.ZipInfo;
import app.channel.apk.zip.util.ApkZipParser;

public class ApkReadersTest {
    private static final String MAGIC = "#APK-CHANNEL-V1#";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readZipInfoGivesTheTextBeforeTheMagic() throws IOException {
        String text = "channel=store_7";
        // The comment is "ab", then the text, then its length as two bytes (15 and 0, since a char
        // below 128 writes as one UTF-8 byte), then the magic; "ab" is what the test expects as
        // extraLength 2.
        File apk = write(zip("ab" + text + (char) text.length() + "\0" + MAGIC, "classes.dex"));

        ZipInfo info = ApkZipReader.readZipInfo(apk, "com.example.game");

        assertNull(info.error);
        assertEquals(text, info.comment);
        assertEquals(2, info.extraLength);

        // The payload size and the extra length count bytes, not characters.
        String wide = "渠道=商店7";
        int size = wide.getBytes(StandardCharsets.UTF_8).length;
        ZipInfo wideInfo = ApkZipReader.readZipInfo(write(zip("ab" + wide + (char) size + "\0" + MAGIC, "classes.dex")), "p");
        assertEquals(wide, wideInfo.comment);
        assertEquals(2, wideInfo.extraLength);
    }

    @Test
    public void readZipInfoWithoutMagicOrZip() throws IOException {
        // A comment without the magic is no error and yields no text.
        ZipInfo plain = ApkZipReader.readZipInfo(write(zip("just a comment", "classes.dex")), "p");
        assertNull(plain.error);
        assertNull(plain.comment);

        // A missing file also gives no error, a null comment and offset 0.
        ZipInfo missing = ApkZipReader.readZipInfo(new File(folder.getRoot(), "none.apk"), "p");
        assertNull(missing.error);
        assertNull(missing.comment);
        assertEquals(0, missing.centralDirOffset);

        // A hundred zero bytes hold no end record signature.
        ZipInfo notZip = ApkZipReader.readZipInfo(write(new byte[100]), "p");
        assertTrue(notZip.error instanceof ApkZipParser.ZipFormatException);

        // A ZIP64 end-of-central-directory locator right before the end record.
        ByteBuffer zip64 = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN);
        zip64.putInt(0, 0x07064b50).putInt(20, 0x06054b50);
        ZipInfo big = ApkZipReader.readZipInfo(write(zip64.array()), "p");
        assertTrue(big.error instanceof ApkZipParser.ZipFormatException);
    }

    @Test
    public void isJarSignedNeedsManifestAndSignatureFile() throws IOException {
        // Signed needs both the manifest and a .SF signature file; the manifest alone is not
        // enough.
        assertTrue(ApkZipReader.isJarSigned(write(zip(null, "META-INF/MANIFEST.MF", "META-INF/CERT.SF"))));
        File unsigned = write(zip(null, "META-INF/MANIFEST.MF", "classes.dex"));
        assertFalse(ApkZipReader.isJarSigned(unsigned));

        // Nothing keeps the APK open afterwards.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalFile().equals(unsigned.getCanonicalFile()));
        }
    }

    @Test
    public void readSigningInfoGivesTheChannelPair() throws IOException {
        byte[] zip = zip(null, "classes.dex");
        // Two pairs; the test expects store_7, the value of the second ID, and the first pair to
        // be skipped.
        File apk = write(withSigningBlock(zip, 0x7109871a, "v2 signature", -2012129793, "store_7"));

        SigningInfo info = ApkSigningInfoReader.readSigningInfo(apk, "com.example.game");

        assertNull(info.error);
        assertEquals("store_7", info.channel);
        assertEquals("com.example.game", info.packageName);
        // With no comment apk.length() - 22 is where the end record starts, and 16 more is its
        // central directory offset field; signingBlockEnd must equal that position.
        assertEquals(apk.length() - 22 + 16, info.signingBlockEnd);
    }

    @Test
    public void readSigningInfoWithoutPairOrBlock() throws IOException {
        byte[] zip = zip(null, "classes.dex");
        // A block without the channel pair is no error, only a null channel.
        SigningInfo noPair = ApkSigningInfoReader.readSigningInfo(write(withSigningBlock(zip, 0x7109871a, "v2")), "p");
        assertNull(noPair.error);
        assertNull(noPair.channel);

        SigningInfo noBlock = ApkSigningInfoReader.readSigningInfo(write(zip), "p");
        // Without a signing block the exception lands in the error field rather than being thrown.
        assertTrue(noBlock.error instanceof ApkZipParser.ZipFormatException);
    }

    /**
     * Each entry holds its own name as content; a null comment writes none.
     */
    private static byte[] zip(String comment, String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    // Puts an APK Signing Block with the given (id, value) pairs before the central directory of a
    // ZIP without a comment.
    private static byte[] withSigningBlock(byte[] zip, Object... pairs) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The end record is the last 22 bytes only because the archive has no comment.
        int record = zip.length - 22;
        int centralDir = in.getInt(record + 16);
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] value = ((String) pairs[i + 1]).getBytes(StandardCharsets.UTF_8);
            block.writeBytes(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(value.length + 4).putInt((Integer) pairs[i]).array());
            block.writeBytes(value);
        }
        // The size excludes the leading 8-byte size field but includes the trailing size and the
        // 16-byte magic, as ApkZipParser.readSigningInfo expects.
        long size = block.size() + 8 + 16;
        // Room for the block, its leading size field, and the whole archive.
        ByteBuffer out = ByteBuffer.allocate(zip.length + (int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // Local entries, then leading size, pairs, trailing size and magic, then the central
        // directory and end record unchanged.
        out.put(zip, 0, centralDir).putLong(size).put(block.toByteArray()).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII))
                .put(zip, centralDir, zip.length - centralDir);
        // Moves the end record's offset past the inserted bytes. For a central directory at 100
        // and one pair with value "v2" (pair 14 bytes, size 38), the block takes 46 bytes and the
        // new offset is 146.
        out.putInt(out.capacity() - 22 + 16, centralDir + (int) size + 8);
        return out.array();
    }

    private File write(byte[] bytes) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
