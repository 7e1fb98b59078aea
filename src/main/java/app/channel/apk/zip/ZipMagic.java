package app.channel.apk.zip;

import java.nio.charset.StandardCharsets;

public final class ZipMagic {
    // The 16 bytes that end a ZIP comment carrying a channel.
    public static final byte[] MAGIC = "#APK-CHANNEL-V1#".getBytes(StandardCharsets.US_ASCII);

    private ZipMagic() {
    }
}
