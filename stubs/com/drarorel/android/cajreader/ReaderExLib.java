// Stand-in for the native CAJ/PDF reader library (JNI, not shipped as sources or as a library
// here): no engine is loaded, so no document opens (handle 0), queries give empty answers and
// drawing gives nothing. System settings are kept, as the engine would.
package com.drarorel.android.cajreader;

import java.util.HashMap;
import java.util.Map;

public final class ReaderExLib {
    private static final Map<String, Object> METRICS = new HashMap<>();

    private ReaderExLib() {
    }

    public static synchronized void SetSysMetrics(String name, Object value) {
        METRICS.put(name, value);
    }

    public static long OpenXML(String filename) {
        return 0;
    }

    public static void CloseXML(long handle) {
    }

    public static void CloseEx(long handle, int flags) {
    }

    public static void ReleaseErrorObject(long handle) {
    }

    public static int GetErrorCode(long handle) {
        return -1;
    }

    public static byte[] GetDocInfoEx(long handle, int code) {
        return null;
    }

    public static boolean IsFileComplete(long handle) {
        return false;
    }

    public static int GetPageCount(long handle) {
        return 0;
    }

    public static int[] GetPageSize(long handle, int page) {
        return null;
    }

    public static int[] GetPageSize1(long handle, int page) {
        return null;
    }

    public static byte[] GetCatalogXML(long handle) {
        return null;
    }

    public static int PreparePage(long handle, int page, boolean site) {
        return -1;
    }

    public static PixmapObject DrawPageSlice1(long handle, int dbx, int dby, int dbwidth, int dbheight, int wndx,
                                              int wndy, int width, int height, int x, int y, int layer) {
        return null;
    }

    public static PixmapObject DrawPageSlice2(long handle, long xml, int dbx, int dby, int dbwidth, int dbheight,
                                              int wndx, int wndy, int width, int height, int x, int y, int layer) {
        return null;
    }

    public static SelectTextObject SelectTextEx(long handle, int left, int top, int right, int bottom, int page, int type) {
        return null;
    }

    public static PageTextObject GetTextInfo(long handle, int page) {
        return null;
    }

    public static byte[] FindAll(long handle, String key, TextFindListener listener) {
        return null;
    }
}
