/*
 * Opens an APK read-only, finds its ZIP end record through ApkZipParser, rejects ZIP64 archives,
 * and asks the parser for the signing block with a given id. The result is tagged with the package
 * name and the end-record position. Failures are not thrown: they are printed and stored in the
 * result's error field. The file is closed on every path.
 */
package app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.channel.apk.zip.CentralDirectoryInfo;
import app.channel.apk.zip.model.SigningInfo;
import app.channel.apk.zip.util.ApkZipParser;
import app.channel.apk.zip.util.Zip64Checker;

public class ApkSigningInfoReader {

    public static SigningInfo readSigningInfo(File apkFile, String packageName) {
        // The public entry point uses this fixed block id; other ids go through
        // readSigningInfoById.
        return readSigningInfoById(apkFile, -2012129793, packageName);
    }

    static SigningInfo readSigningInfoById(File apkFile, int blockId, String packageName) {

        // Created up front so that an exception thrown before the parser returns still has an
        // object to record the error on. The method returns null only when the parser itself
        // returns null.
        SigningInfo info = new SigningInfo();

        RandomAccessFile src = null;
        try {
            src = new RandomAccessFile(apkFile, "r");
            CentralDirectoryInfo directoryInfo = ApkZipParser.parse(src);
            ByteBuffer centralDirectory = directoryInfo.getBuffer();
            long offset = directoryInfo.getOffset();
            if (Zip64Checker.isZip64(src, offset)) {
                throw new ApkZipParser.ZipFormatException("ZIP64 APK not supported");
            }

            long centralDirStartOffset = ApkZipParser.locate(centralDirectory, offset);

            info = ApkZipParser.readSigningInfo(src, centralDirStartOffset, blockId);
            if (info != null) {
                info.packageName = packageName;
                // End-record offset plus 16, which in a standard ZIP end record is the field
                // holding the central directory's start offset.
                info.signingBlockEnd = directoryInfo.getOffset() + 16L;
            }
        } catch (IOException e) {
            e.printStackTrace();
            info.error = e;
        } catch (ApkZipParser.ZipFormatException e) {
            e.printStackTrace();
            info.error = e;
        } finally {
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

}
