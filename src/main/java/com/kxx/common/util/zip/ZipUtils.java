/*
 * Extracts every entry of a zip archive into a target directory and reports success as a boolean
 * instead of throwing.
 */
package com.kxx.common.util.zip;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static boolean unZip(String zipPath, String targetDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Entry names keep their inner paths, so an entry a/b.txt becomes
                // targetDir/a/b.txt.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created first because an archive may list a file before, or
                    // without, its directory entry.
                    file.getParentFile().mkdirs();
                    // REPLACE_EXISTING lets a repeated extraction overwrite earlier files; any
                    // error stops the loop and returns false, leaving entries already written on
                    // disk.
                    Files.copy(zip.getInputStream(entry), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
