/*
 * Result of an APK Signing Block read, any error stored, not thrown.
 */
package app.channel.apk.zip.model;

public class SigningInfo {
    public String packageName;
    public long signingBlockEnd;
    public Exception error;
    public String channel;
}
