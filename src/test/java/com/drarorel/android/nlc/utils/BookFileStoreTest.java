/*
 * Checks BookFileStore.checkChapter against chapter files written to the paths chapterFile gives,
 * using EPUB zips that epub() builds in memory. Each test writes a file and may cut its tail with
 * RandomAccessFile. It then reads the CheckResult, and for a repaired file reopens the zip to
 * count the entries that survived.
 */
package com.drarorel.android.nlc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BookFileStoreTest {

    /**
     * Builds a zip with a mimetype entry, a container.xml naming c.opf, and one cN.xhtml entry per
     * page, so a two-page book has 2 + 2 = 4 entries.
     */
    static byte[] epub(String... pages) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write("<container><rootfiles><rootfile full-path=\"c.opf\"/></rootfiles></container>".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < pages.length; i++) {
                zip.putNextEntry(new ZipEntry("c" + i + ".xhtml"));
                zip.write(pages[i].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The reader opens a chapter file only when the check finds it readable: a whole EPUB is, a
     * download cut off in its zip directory is rebuilt from the entries that arrived, and a file
     * that is no EPUB is refused.
     */
    @Test
    public void chapterCheckAcceptsAnEpubRepairsACutOneAndRefusesOthers() throws Exception {
        // Only this first file gets mkdirs; the later b1 files are written without it, so they
        // share this parent.
        File whole = BookFileStore.chapterFile("b1", "c1");
        whole.getParentFile().mkdirs();
        Files.write(whole.toPath(), epub("<p>一</p>", "<p>二</p>"));
        assertTrue(BookFileStore.checkChapter(whole).isReadable());
        assertFalse(BookFileStore.checkChapter(whole).isRepaired());

        File cut = BookFileStore.chapterFile("b1", "c2");
        byte[] bytes = epub("<p>三</p>", "<p>四</p>");
        Files.write(cut.toPath(), bytes);
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw")) {
            // Dropping the last 30 bytes removes the zip's end-of-central-directory record (22
            // bytes with no comment) and part of the directory, but leaves every entry's data
            // whole, so the repair keeps all 4 entries.
            file.setLength(bytes.length - 30);
        }
        EpubChapterUtils.CheckResult repaired = BookFileStore.checkChapter(cut);
        assertTrue(repaired.isReadable());
        assertTrue(repaired.isRepaired());
        try (ZipFile zip = new ZipFile(cut)) {
            assertEquals(4, zip.size());
        }

        File other = BookFileStore.chapterFile("b1", "c3");
        Files.write(other.toPath(), "<html>not a zip</html>".getBytes(StandardCharsets.UTF_8));
        assertFalse(BookFileStore.checkChapter(other).isReadable());
        // A path with no file behind it is refused as well.
        assertFalse(BookFileStore.checkChapter(BookFileStore.chapterFile("b1", "none")).isReadable());
    }

    @Test
    public void aChapterCutInsideItsLastPageIsRepairedWithoutThatPage() throws Exception {
        StringBuilder page = new StringBuilder();
        // A fixed seed gives the same 4000 random letters every run. Random text barely
        // compresses, so this last page fills most of the zip and a cut at half its length lands
        // inside that page's data.
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < 4000; i++) {
            page.append((char) ('a' + random.nextInt(26)));
        }
        File cut = BookFileStore.chapterFile("b2", "c1");
        cut.getParentFile().mkdirs();
        byte[] bytes = epub("<p>一</p>", page.toString());
        Files.write(cut.toPath(), bytes);
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw")) {
            file.setLength(bytes.length / 2);
        }
        assertTrue(BookFileStore.checkChapter(cut).isRepaired());
        try (ZipFile zip = new ZipFile(cut)) {
            // Only the mimetype, container.xml and first page remain, 3 entries out of 4.
            assertEquals(3, zip.size());
        }
    }
}
