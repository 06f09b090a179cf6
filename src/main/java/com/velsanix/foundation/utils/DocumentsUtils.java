/*
 * Performs file checks and I/O that fall back to the Storage Access Framework when plain java.io
 * calls fail on a removable SD card. Each public operation tries the File API first. If that fails
 * and the path lies under a root found by getExtSdCardFolder, getDocumentFile maps the path to a
 * DocumentFile through a tree URI stored in default SharedPreferences, keyed by that root path, as
 * saveTreeUri stores it. SD card roots are discovered once and cached in sExtSdCardPaths until
 * cleanCache empties the cache.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DocumentsUtils {

    private static final String TAG = "DocumentsUtils";
    public static final int OPEN_DOCUMENT_TREE_CODE = 8000;
    private DocumentsUtils(){}

    /** 缓存外存的所有路径 **/
    private static List<String> sExtSdCardPaths = new ArrayList<>();

    /**
     * 仅检查普通文件读写，不检查SDCard
     * @param file
     * @return
     */
    public static boolean canWrite(File file) {
        // An existing path counts only if File.canWrite is true, and an existing unwritable path
        // is not probed further. A missing path is probed by creating it and deleting it again.
        // The result is true only if both steps succeed; an IOException leaves it false.
        boolean res = false;
        if (file.exists()) {
            if (file.canWrite()) {
                res = true;
            }
        }
        if (!res && !file.exists()) {
            try {
                if (file.isDirectory()) {
                    res = file.mkdirs() && file.delete();
                } else {
                    res = file.createNewFile() && file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 检查写
     * @param context
     * @param file
     * @return
     */
    public static boolean canWrite(Context context, File file) {
        boolean res = canWrite(file);
        // The DocumentFile route is only tried for paths under a known SD card root.
        // For a missing path, its parent folder is checked; getDocumentFile with true may create
        // that parent as directories.
        if (!res && isOnExtSdCard(file, context)) {
            DocumentFile documentFile = getDocumentFile(file.exists() ? file : file.getParentFile(), true, context);
            res = ((documentFile != null) && documentFile.canWrite());
        }
        return res;
    }

    /**
     * The next getExtSdCardPaths call scans the external files dirs again.
     */
    public static void cleanCache() {
        sExtSdCardPaths.clear();
    }

    public static boolean delete(Context context, File file) {
        // With isDirectory false, getDocumentFile may create missing parent folders, or the file
        // itself, before the document delete runs.
        boolean res = file.delete();
        if (!res && isOnExtSdCard(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, false, context);
            if (documentFile != null) {
                res = documentFile.delete();
            }
        }
        return res;
    }

    /**
     * 优先通过沙盒内 Intent.ACTION_OPEN_DOCUMENT_TREE -> OnActivityResult(requestCode,resultCode,intent) 申请持久读写权
     * Get a DocumentFile corresponding to the given file (for writing on ExtSdCard on Android 5). If the file is not
     * existing, it is created.
     *
     * @param file          The file.
     * @param isDirectory   Flag indicating if the file should be a directory.
     * @param context       The context.
     * @return
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        // Tree URIs need Lollipop or later, so older versions get a plain file-backed
        // DocumentFile, and no missing parts are created.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }

        String baseFolder = getExtSdCardFolder(file, context);
        String relativePath = null;
        boolean originalDirectory = false;
        if (baseFolder == null) {
            return null;
        }

        String fullPath = "";
        try {
            // The relative path is the canonical path minus the root and its slash. With root
            // /storage/ABCD and file /storage/ABCD/DCIM/a.jpg, it is DCIM/a.jpg. A path equal to
            // the root marks the tree root itself. Any non-IO exception is treated the same way.
            fullPath = file.getCanonicalPath();

            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            originalDirectory = true; // the file is the mount point, give up
        }

        // Without a tree URI saved under this root string, null is returned and nothing is
        // created.
        String as = PreferenceManager.getDefaultSharedPreferences(context).getString(baseFolder, null);

        Uri treeUri = null;
        if (as != null) {
            treeUri = Uri.parse(as);
        }

        // 先前没有沙盒内授权时
        if (treeUri == null) {
            return null;
        }

        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (originalDirectory) {
            return document;
        }

        // Walks the relative path one segment at a time and creates each missing segment. Every
        // segment before the last becomes a directory. The last becomes a directory when
        // isDirectory is true, and otherwise a file with MIME type "image".
        String[] parts = relativePath.split("/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;
    }

    /**
     * Returns the first cached root that is a string prefix of the file's canonical path. Returns
     * null when no root matches or when canonicalisation throws.
     */
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Get a list of external SD card paths. (Kitkat or higher.)
     *
     * @param context
     * @return A list of external SD card paths.
     */
    private static String[] getExtSdCardPaths(Context context) {
        // Once the cache holds anything, the scan below is skipped and a new array of the cached
        // roots is returned.
        if (sExtSdCardPaths.size() > 0) {
            return sExtSdCardPaths.toArray(new String[0]);
        }

        List<String> result = new ArrayList<>();
        File[] externalFilesDirs = context.getExternalFilesDirs("external");
        for (File file : externalFilesDirs) {
            if (file == null) {
                continue;
            }

            // The primary external files dir is skipped. For every other volume, the part before
            // /Android/data is kept as the volume root and canonicalised when possible. For
            // /storage/ABCD/Android/data/pkg/files/external, the root is /storage/ABCD.
            if (!file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    }  catch (IOException e) {
                        /* 忽略 */
                    }
                    result.add(path);
                }
            }
        }
        // When no secondary volume is found, a fixed fallback path is cached, so the list is never
        // empty and the scan does not repeat.
        if (result.isEmpty()) {
            result.add("/storage/sdcard1");
        }
        sExtSdCardPaths = result;
        return sExtSdCardPaths.toArray(new String[0]);
    }

    public static FileDescriptor getFileDescriptor(Context context, File file) {
        // Returns a duplicated descriptor that the caller must close, or null on failure. An SD
        // card file is opened read-write through the content resolver, and getDocumentFile creates
        // it if it is missing. Any other file is opened with RandomAccessFile in rws mode, which
        // creates a missing file and writes content and metadata synchronously.
        FileDescriptor fd = null;
        try {
            if (isOnExtSdCard(file, context)) {
                // Return a ParcelFileDescriptor
                DocumentFile df = getDocumentFile(file, false, context);
                if (df != null && df.canWrite()) {
                    // Opened read-write. A duplicate of the raw descriptor is returned, and the
                    // ParcelFileDescriptor is closed here.
                    try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(df.getUri(), "rw")) {
                        fd = Os.dup(pfd.getFileDescriptor());
                    }
                }
                return fd;
            } else {
                RandomAccessFile raf = null;
                try {
                    raf = new RandomAccessFile(file, "rws");
                    // The finally block closes raf, so a duplicate of its descriptor is returned.
                    return Os.dup(raf.getFD());
                } catch (Exception e) {
                    e.printStackTrace();
                    return fd;
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (FileNotFoundException f) {
            f.printStackTrace();
        } catch (IOException | ErrnoException e) {
            e.printStackTrace();
        }
        return fd;
    }

    public static InputStream getInputStream(Context context, File file) {
        InputStream inputStream = null;
        try {
            // The DocumentFile route is used only when the file exists but is not readable directly
            // and lies on the SD card. If no document is granted, null is returned.
            if (file.exists() && !file.canRead() && isOnExtSdCard(file, context)) {
                DocumentFile df = getDocumentFile(file, false, context);
                // Access is judged by df.canWrite, so the saved grant must allow writing even for
                // this read path.
                if (df != null && df.canWrite()) {
                    return context.getContentResolver().openInputStream(df.getUri());
                }
            } else {
                return new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /** 默认是输出从头覆盖写 **/
    public static OutputStream getOutputStream(Context context, File file) {
        OutputStream outputStream = null;
        try {
            // Only an SD card path that fails the plain write probe takes the resolver route,
            // which opens the stream in its default write mode. Every other path gets a
            // FileOutputStream, and its FileNotFoundException yields null.
            if (!canWrite(file)  && isOnExtSdCard(file, context)) {
                DocumentFile df = getDocumentFile(file, false, context);
                if (df != null && df.canWrite()) {
                    return context.getContentResolver().openOutputStream(df.getUri());
                }
            } else {
                return new FileOutputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return outputStream;
    }

    /**
     *@param mode 值可以为: "r"、"w", "wa"、"rw" or "rwt".
     **/
    public static OutputStream getOutputStream(Context context, File file, String mode) {
        OutputStream outputStream = null;
        try {
            if (!canWrite(file) && isOnExtSdCard(file, context)) {
                DocumentFile df = getDocumentFile(file, false, context);
                if (df != null && df.canWrite()) {
                    return context.getContentResolver().openOutputStream(df.getUri(), mode);
                }
            } else {
                // A plain stream appends only for "rw" and "wa"; every other mode, including "w"
                // and "rwt", truncates the file from the start.
                return new FileOutputStream(file, (mode.equals("rw") || (mode.equals("wa")) ? true : false));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return outputStream;
    }

    public static boolean isOnExtSdCard(File file, Context context) {
        return getExtSdCardFolder(file, context) != null;
    }

    /**
     * On the SD card, getDocumentFile creates the missing folder chain, and success means the
     * resulting document is writable.
     */
    public static boolean mkdirs(Context context, File dir) {
        boolean res = dir.mkdirs();
        if (!res && isOnExtSdCard(dir, context)) {
            DocumentFile documentFile = getDocumentFile(dir, true, context);
            res = (documentFile != null && documentFile.canWrite());
        }
        return res;
    }

    /**
     * 重命名或移动文件，目标在外置SD卡时通过 DocumentFile 处理.
     * @param context
     * @param src
     * @param dest
     * @return
     */
    public static boolean renameTo(Context context, File src, File dest) {
        // First try the normal rename.
        boolean res = src.renameTo(dest);
        // Try the manual way, moving files individually.
        if (!res && isOnExtSdCard(dest, context)) {
            // This fallback runs only when the target is on the SD card. A source off the card
            // becomes a file-backed DocumentFile, and the target's parent folder is created if it
            // is missing.
            DocumentFile srcDocumentFile;
            if (isOnExtSdCard(src, context)) {
                srcDocumentFile = getDocumentFile(src, false, context);
            } else {
                srcDocumentFile = DocumentFile.fromFile(src);
            }

            DocumentFile targetDocumentFile = getDocumentFile(dest.getParentFile(), true, context);
            if (srcDocumentFile != null && targetDocumentFile != null) {
                try {
                    Log.i("renameTo", "src.getParent():" + src.getParent() + ",dest.getParent():" + dest.getParent());
                    // When both files share a parent, the document is simply renamed. Otherwise,
                    // on Android N and later, the document is renamed in place and then moved from
                    // its old parent to the target folder. Below N a cross-folder move leaves res
                    // false, and any exception also leaves it false.
                    if (src.getParent().equals(dest.getParent())){
                        // 同一个父目录重命名
                        res = srcDocumentFile.renameTo(dest.getName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 先重命名
                        Uri intermediateDoc = DocumentsContract.renameDocument(context.getContentResolver(),
                                srcDocumentFile.getUri(), dest.getName());
                        res = DocumentsContract.moveDocument(context.getContentResolver(), intermediateDoc,
                                srcDocumentFile.getParentFile().getUri(), targetDocumentFile.getUri()) != null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * The URI is stored only if its tree can be written. It is keyed by the given string, so
     * getDocumentFile finds it only when the key equals a root returned by getExtSdCardPaths.
     * apply writes to disk asynchronously, but the value is visible to in-memory reads at once.
     */
    public static boolean saveTreeUri(Context context, String key, Uri uri) {
        DocumentFile doc = DocumentFile.fromTreeUri(context, uri);
        if (doc == null || !doc.canWrite()) {
            Log.e(TAG, "no write permission: " + key);
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, uri.toString()).apply();
        Log.e(TAG, "save uri" + key);
        return true;
    }

    //查检可写
    public static boolean checkWritableRootPath(Context context, String rootPath) {
        // Returns true when the root cannot be written either directly or through a saved tree
        // URI, and false otherwise. An SD card root is checked through getDocumentFile. Any other
        // root falls back to a tree URI saved under the rootPath string, and a missing or empty
        // value returns true.
        File root = new File(rootPath);
        if (!root.canWrite()) {
            Log.e(TAG, "sd card can not write:" + rootPath + ",is on extsdcard:" + isOnExtSdCard(root, context));

            if (isOnExtSdCard(root, context)) {
                DocumentFile df = getDocumentFile(root, true, context);
                if (df != null) {
                    Log.i(TAG, "get document file:" + df.canWrite());
                }
                return (df == null || !df.canWrite());
            }

            String documentUri = PreferenceManager.getDefaultSharedPreferences(context).getString(rootPath, "");
            Log.i(TAG, "lum_2 get perf documentUri:" + documentUri);
            if (documentUri == null || documentUri.isEmpty()) {
                //没有授权持久权限
                return true;
            }

            DocumentFile dfroot = DocumentFile.fromTreeUri(context, Uri.parse(documentUri));
            if (dfroot != null) {
                Log.i(TAG, "lum get perf documentUri:" + dfroot.canWrite());
            }
            if (dfroot == null || !dfroot.canWrite()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            Log.e(TAG, "sd card can write...");
            return false;
        }

    }
}
