/*
 * Decides whether a chapter file can be opened as an EPUB and tries to rescue it when it cannot.
 * The fast path opens the file with ZipFile, which relies on the central directory. If that fails,
 * ZipInputStream walks the local entries from the start and writes each complete entry into a
 * ".repair" file. The rebuilt file replaces the original only if it keeps the container entry and
 * then opens. Each outcome is reported as a CheckResult.
 */
package com.drarorel.android.nlc.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Checks an EPUB chapter file (a zip holding META-INF/container.xml) before the reader opens it. A
 * file whose zip directory is damaged (e.g. a cut-off download) is rebuilt from the entries that
 * can still be read in order; what cannot be made readable is reported as such.
 */
public final class EpubChapterUtils {

    /**
     * An archive counts as an EPUB when this exact entry name is present.
     */
    private static final String CONTAINER = "META-INF/container.xml";

    private EpubChapterUtils() {
    }

    public static CheckResult validateAndRepair(File file) {
        if (file == null || !file.isFile()) {
            return new CheckResult(false, false, "missing");
        }
        // ZipFile reads the directory at the end of the file, so a cut-off download fails here
        // even when its earlier entries are intact.
        if (opensAsEpub(file)) {
            return new CheckResult(true, false, "ok");
        }
        File repaired = new File(file.getPath() + ".repair");
        boolean container = false;
        int copied = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(file));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(repaired))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = nextEntry(in)) != null) {
                ZipEntry copy = new ZipEntry(entry.getName());
                // Each entry is buffered in memory, so an entry that is cut short never reaches
                // the output half-written.
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                int n;
                try {
                    while ((n = in.read(buffer)) > 0) {
                        data.write(buffer, 0, n);
                    }
                } catch (IOException cut) {
                    // Copying stops at the first cut entry: if 10 entries are cut inside the 7th,
                    // the first 6 are kept.
                    break;
                }
                out.putNextEntry(copy);
                data.writeTo(out);
                out.closeEntry();
                copied++;
                container |= CONTAINER.equals(entry.getName());
            }
        } catch (IOException e) {
            LogSuperUtil.e("readertest", "章节文件修复失败: " + e);
        }
        // All four conditions must hold: at least one entry was copied, the container entry was
        // among them, the rebuilt file replaced the original, and it now opens.
        if (copied > 0 && container && repaired.renameTo(file) && opensAsEpub(file)) {
            return new CheckResult(true, true, "repaired");
        }
        repaired.delete();
        return new CheckResult(false, false, "unreadable");
    }

    /**
     * An unreadable entry header ends the copy the same way as the end of the stream.
     */
    private static ZipEntry nextEntry(ZipInputStream in) {
        try {
            return in.getNextEntry();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean opensAsEpub(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry(CONTAINER) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the check found: readable as it is, readable after a repair, or not readable. */
    public static final class CheckResult {
        private final boolean readable;
        private final boolean repaired;
        private final String reason;

        CheckResult(boolean readable, boolean repaired, String reason) {
            this.readable = readable;
            this.repaired = repaired;
            this.reason = reason;
        }

        public boolean isReadable() {
            return readable;
        }

        public boolean isRepaired() {
            return repaired;
        }

        public String getReason() {
            return reason;
        }
    }
}
