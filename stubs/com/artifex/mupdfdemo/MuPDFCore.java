// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here and is not rebuilt. Opening a document fails, as it does for a file the engine can't
// read, so the reader reports that the file can't be opened; no instance is ever made.
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class MuPDFCore {

    /** A handle that lets a render in progress be aborted. */
    public class Cookie {
    }

    private int displayPages = 1;

    public MuPDFCore(String path) throws Exception {
        throw new Exception("cannot open document: no native PDF engine here (" + path + ")");
    }

    public int countPages() {
        return 0;
    }

    public int countSinglePages() {
        return 0;
    }

    public int getDisplayPages() {
        return displayPages;
    }

    public void setDisplayPages(int pages) {
        displayPages = pages;
    }

    public PointF getPageSize(int page) {
        return new PointF();
    }

    public PointF getSinglePageSize(int page) {
        return new PointF();
    }

    public LinkInfo[] getPageLinks(int page) {
        return new LinkInfo[0];
    }

    public Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
        return null;
    }

    public void drawPageSynchrinized(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
    }

    public void drawSinglePage(int page, Bitmap bitmap, int pageW, int pageH, Cookie cookie) {
    }

    public Cookie getCookie() {
        return new Cookie();
    }

    public String getFileDirectory() {
        return null;
    }

    public void onDestroy() {
    }
}
