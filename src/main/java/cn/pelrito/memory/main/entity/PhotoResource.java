/*
 * A photo entry with tags, a selection flag and a completeness check.
 */
package cn.pelrito.memory.main.entity;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class PhotoResource extends BasePhotoEntity {
    public String photoId;
    public LinkedHashMap<Integer, List<CommonConfig>> tags;
    public boolean isSelected;

    /**
     * True only when desc is non-empty and tags has at least one key, even if the list under that
     * key is empty.
     */
    public boolean isPerfect() {
        return !TextUtils.isEmpty(desc) && tags != null && !tags.isEmpty();
    }
}
