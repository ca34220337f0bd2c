/*
 * Unpacks a zip file entry by entry into a destination folder, creating the folders each entry
 * needs. Before writing, it resolves the entry's target to a canonical path and throws IOException
 * for any entry that resolves outside the destination folder, so no file is written for it;
 * entries already written stay.
 */
package zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.live.TrainHelperUtils;

/**
 * Unpacks a downloaded zip archive (the timetable sync download) into a folder.
 */
public class ZipExtractor {
    private final File zipFile;

    public ZipExtractor(File zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * Writes every entry under destDir, keeping the entries' folders.
     */
    public void extract(String destDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // An entry name such as "db/Train.db" becomes destDir/db/Train.db; a name with
                // ".." parts is resolved by the canonical path below.
                File target = new File(destDir, entry.getName());
                String base = new File(destDir).getCanonicalPath();
                String path = target.getCanonicalPath();
                // Accepts the folder itself or anything under base plus a separator; the separator
                // stops a sibling such as "sync2" from passing as inside "sync".
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates the parent folders even when the archive has no folder entry for them,
                // or lists it later.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // The zip stream reads only up to the end of the current entry, so this copies
                    // that one entry's bytes.
                    TrainHelperUtils.copyStream(zip, out);
                }
            }
        }
    }
}
