/*
 * Reads channel data appended at the very end of an APK's ZIP comment, and separately checks for a
 * v1 jar signature. readZipInfo first loads the end record through readCentralDirectory. It then
 * reopens the file and reads the tail backwards from the file end, expecting extra bytes, a
 * payload, a little-endian 2-byte payload size and a fixed magic. Results and any I/O or format
 * error are stored in a ZipInfo instead of being thrown. isJarSigned works on its own through
 * JarFile.
 */
package app.channel;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import app.channel.apk.zip.ZipMagic;
import app.channel.apk.zip.CentralDirectoryInfo;
import app.channel.apk.zip.model.ZipInfo;
import app.channel.apk.zip.util.ApkZipParser;
import app.channel.apk.zip.util.Zip64Checker;

public class ApkZipReader {
    public static ZipInfo readZipInfo(File apkFile, String packageName) {

        ZipInfo info = new ZipInfo();

        RandomAccessFile in = null;

        try {

            // Yields null for a missing or non-regular file, in which case an empty ZipInfo with
            // no error is returned.
            CentralDirectoryInfo dir = readCentralDirectory(apkFile);

            if (dir != null) {

                // Stores the end record's offset plus 20, which for a standard end record is where
                // the comment-length field sits.
                info.centralDirOffset = dir.getOffset() + 20L;

                ByteBuffer cd = dir.getBuffer();

                // Absolute position 20 of the end-record buffer is the comment-length field, so
                // this reads the total ZIP comment length.
                cd.position(20);

                short commentLen = cd.getShort();

                in = new RandomAccessFile(apkFile, "r");

                long fileLength = in.length();

                byte[] magic = new byte[ZipMagic.MAGIC.length];

                // The magic occupies the last bytes of the file; if they don't match, nothing more
                // is read and comment stays unset.
                long position = fileLength - ZipMagic.MAGIC.length;

                in.seek(position);
                in.readFully(magic);

                if (matchesMagic(magic)) {

                    // Steps back over the 2-byte payload size that sits directly before the magic.
                    position -= 2;

                    in.seek(position);

                    short commentSize = readLittleEndianShort(in);

                    // A zero size skips the payload, and so does a size above 32767, which reads
                    // as negative in a short.
                    if (commentSize > 0) {
                        // The payload ends right where the size field begins. Example: a 1000-byte
                        // file with a 16-byte magic and size 30 reads bytes 952 to 981.
                        position -= commentSize;
                        in.seek(position);

                        byte[] buff = new byte[commentSize];

                        in.readFully(buff);

                        info.comment = new String(buff, "UTF-8");

                        // Bytes of the ZIP comment before the payload. Example: commentLen 50, a
                        // 30-byte payload, 2 size bytes and a 16-byte magic give 2.
                        int extraLength = commentLen -  commentSize - 2 - ZipMagic.MAGIC.length;

                        info.extraLength = (short) extraLength;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            info.error = e;
        } catch (ApkZipParser.ZipFormatException e) {
            e.printStackTrace();
            info.error = e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }


    //读取ZIP中央目录数据
    public static CentralDirectoryInfo readCentralDirectory(File apkFile) throws ApkZipParser.ZipFormatException, IOException {
        // Null, missing or non-file paths give null instead of an exception, while ZIP format and
        // I/O errors propagate to the caller.
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            return null;
        }

        RandomAccessFile raf = null;
        CentralDirectoryInfo info;
        try {
            raf = new RandomAccessFile(apkFile, "r");

            info = ApkZipParser.parse(raf);

            // ZIP64 archives are rejected with a format exception, and the finally block still
            // closes the file.
            if (Zip64Checker.isZip64(raf, info.getOffset())) {
                throw new ApkZipParser.ZipFormatException("ZIP64 APK not supported");
            }
        } finally {
            // The handle is closed before returning or throwing, so callers receive only the
            // parsed record; close errors are printed, not thrown.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }


    //读取二进制流中的数据
    private static short readLittleEndianShort(DataInput src) throws IOException {
        // ZIP stores integers little-endian, so bytes 0x1E 0x00 give 30. readFully throws
        // EOFException when fewer than 2 bytes remain.
        byte[] buf = new byte[2];
        src.readFully(buf);
        ByteBuffer data = ByteBuffer.wrap(buf);
        data.order(ByteOrder.LITTLE_ENDIAN);
        return data.getShort(0);
    }

    public static boolean matchesMagic(byte[] magic) {
        // A length mismatch returns false before any byte comparison; a null array throws
        // NullPointerException here.
        if (magic.length != ZipMagic.MAGIC.length) {
            return false;
        }

        for (int i = 0; i < ZipMagic.MAGIC.length; i++) {
            if (magic[i] != ZipMagic.MAGIC[i]) {
                return false;
            }
        }

        return true;
    }

    //判断是否有v1(jar)签名
    public static boolean isJarSigned(File apkFile) {

        // Any IOException, such as a file that is not a readable ZIP, makes the method return
        // false. try-with-resources closes the jar on every path.
        try (JarFile jarFile = new JarFile(apkFile)) {

            JarEntry manifest = jarFile.getJarEntry(JarFile.MANIFEST_NAME);

            JarEntry sign = null;
            // One entry whose name ends in ".SF" (case-sensitive) is enough, so the scan stops at
            // the first one.
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();

                String n = e.getName();
                if (n.endsWith(".SF")) {
                    sign = jarFile.getJarEntry(e.getName());
                    break;
                }
            }

            //v1 sign
            return !(manifest == null || sign == null);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
