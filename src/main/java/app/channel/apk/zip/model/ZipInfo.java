/*
 * Result of a ZIP comment read, any error stored, not thrown.
 */
package app.channel.apk.zip.model;

public class ZipInfo {
    public String comment;
    public short extraLength;
    public long centralDirOffset;
    public Exception error;
}
