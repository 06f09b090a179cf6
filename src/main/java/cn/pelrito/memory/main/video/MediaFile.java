/*
 * Serializable base record for a media item, holding an id, a local path, a network URL, an
 * operated flag and a type. No setter for fileType exists here, so subclasses assign it directly.
 */
package cn.pelrito.memory.main.video;

import java.io.Serializable;

public class MediaFile implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the class shape stays compatible.
     */
    private static final long serialVersionUID = 4650204112356815234L;
    protected long id;
    protected String localPath;//本地路径
    protected String netUrl;//网络路径
    protected boolean isOperated = false;//是否过操作处理
    protected MediaFileType fileType;

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetUrl() {
        return this.netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public boolean isOperated() {
        return this.isOperated;
    }

    /**
     * Writes the same isOperated flag as setIsOperated, so the two setters are interchangeable.
     */
    public void setIsUploaded(boolean isOperated) {
        this.isOperated = isOperated;
    }

    /**
     * Boxes the primitive id, so it never returns null.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsOperated(boolean isOperated) {
        this.isOperated = isOperated;
    }

    public MediaFileType getFileType() {
        return this.fileType;
    }

    @Override
    public String toString() {
        return "IhotdoFile{id=" + this.id + ", localPath=\'" + this.localPath + '\'' + ", netUrl=\'" + this.netUrl + '\'' + ", isOperated=" + this.isOperated + ", fileType=" + this.fileType + '}';
    }
}
