package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 文件信息: the address of a resource file.
 */
public class FileEty implements Serializable {

    private String fileUrl;
    /**
     * A long, so sizes past the int limit of about 2.1 billion fit.
     */
    private long fileSize;

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }
}
