package com.bratevel.common.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The magazine SDK's files: the event log's file helper (text files, assets, delete) plus the JSON
 * cache's rules and serialized records.
 */
public class FileHandler extends com.bratevel.event.log.FileHandler {

    /** A cached answer older than this is fetched again. */
    private static final long CACHE_MILLIS = 30 * 60 * 1000;

    /** True when the cache file at path is missing or out of date, so the server is asked first. */
    public boolean getNeedLoad(String path) {
        // A negative time counts as a missing file. With a 30-minute limit (1 800 000 ms), a file
        // written 31 minutes ago needs loading.
        long modified = getModifiedTime(path);
        return modified < 0 || System.currentTimeMillis() - modified > CACHE_MILLIS;
    }

    public void saveMap(Map<String, Object> map, String path) {
        // Copied into a HashMap so the map itself can be serialized. Every value must also be
        // Serializable, or the write fails and the failure is only logged.
        writeObject(new HashMap<String, Object>(map), path);
    }

    /** The map saved at path, empty when there is none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(String path) {
        Object map = getObject(path);
        // Anything that is not a Map, including a failed read, gives a new empty map.
        return map instanceof Map ? (Map<String, Object>) map : new HashMap<String, Object>();
    }

    /** The object serialized in the file at path, or null. */
    public Object getObject(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // The stream is closed even when readObject fails; any failure, including an
                // unknown class, gives null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void writeObject(Object object, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Size of the file or folder at path, e.g. "1.50MB". */
    public String fofmetFileSize(String path) {
        // Units step by 1024: 1 572 864 bytes gives "1.50MB", and 1023 bytes gives "1023B".
        double size = sizeOf(new File(path));
        if (size < 1024) {
            return String.format(Locale.US, "%.0fB", size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024 * 1024 * 1024));
    }

    private long sizeOf(File file) {
        // A missing path is neither a file nor a folder that can be listed, so it counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
