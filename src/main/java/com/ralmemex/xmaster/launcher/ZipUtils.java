package com.ralmemex.xmaster.launcher;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip entry look-up and file copy for the ROM installer.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * The entry, or null when the zip cannot be read or has no such entry.
     */
    public static ZipEntry getEntry(String zip, String entry) {
        try (ZipFile file = new ZipFile(zip)) {
            return file.getEntry(entry);
        } catch (IOException e) {
            return null;
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        File target = new File(dst);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Files.copy(new File(src).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
