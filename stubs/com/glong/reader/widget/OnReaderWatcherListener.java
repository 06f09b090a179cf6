// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// told of chapter downloads and of the position moving.
package com.glong.reader.widget;

public interface OnReaderWatcherListener {
    void onChapterChanged(int chapterIndex, int pageIndex);

    void onChapterDownloadStart(int chapterIndex);

    void onChapterDownloadSuccess(int chapterIndex);

    void onChapterDownloadError(int chapterIndex);

    void onPageChanged(int pageIndex);
}
