/*
 * Maps a cbid/cid pair to a single EPUB file inside the app's external files directory.
 */
package org.fenriro.catalog_bookmark;

import android.content.Context;

import java.io.File;

public final class EpubChapterFiles {

    private EpubChapterFiles() {
    }

    /**
     * Example: cbid "100" and cid "7" give "100_7.epub".
     */
    public static String chapterFileName(String cbid, String cid) {
        return cbid + "_" + cid + ".epub";
    }

    public static File chapterFile(Context context, String cbid, String cid) {
        File bookDir = context.getApplicationContext().getExternalFilesDir("");
        return new File(bookDir, chapterFileName(cbid, cid));
    }
}
