package com.bratevel.pdfreadlib.interfaces;

/**
 * How the PDF reader's bottom bar moves through the pages: a strip of page previews or a seek bar.
 */
public enum NavType {
    Previewbar, Seekbar
}
