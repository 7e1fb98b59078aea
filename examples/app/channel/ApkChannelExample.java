/*
 * Runs both APK channel readers on the file named by the apk system property and prints every
 * field they return, errors included, so one run shows what a real APK gives. The ZIP comment read
 * comes first, then the JAR signature check, then the APK Signing Block read, all on the same file
 * and package name.
 */
package app.channel;

import java.io.File;

import org.junit.Test;

import app.channel.apk.zip.model.SigningInfo;
import app.channel.apk.zip.model.ZipInfo;

/** Prints what the channel readers find in the APK given as -Dapk=PATH, for -Dpackage=NAME. */
public class ApkChannelExample {
    @Test
    public void run() {
        // Without -Dapk the property is null and new File(null) throws NullPointerException before
        // any reader runs.
        File apk = new File(System.getProperty("apk"));
        String packageName = System.getProperty("package");
        ZipInfo zip = ApkZipReader.readZipInfo(apk, packageName);
        System.out.println("readZipInfo: comment=" + zip.comment + ", extraLength=" + zip.extraLength
                + ", centralDirOffset=" + zip.centralDirOffset + ", error=" + zip.error);
        System.out.println("isJarSigned: " + ApkZipReader.isJarSigned(apk));
        SigningInfo signing = ApkSigningInfoReader.readSigningInfo(apk, packageName);
        System.out.println("readSigningInfo: channel=" + signing.channel + ", packageName=" + signing.packageName
                + ", signingBlockEnd=" + signing.signingBlockEnd + ", error=" + signing.error);
    }
}
