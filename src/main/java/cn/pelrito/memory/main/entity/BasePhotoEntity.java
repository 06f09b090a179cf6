package cn.pelrito.memory.main.entity;

import java.io.Serializable;

/**
 * A photo with a caption, as the photo pagers show it.
 */
public class BasePhotoEntity implements Serializable {
    /**
     * desc is public and also has accessors, and both reach the same field.
     */
    public String desc;
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
