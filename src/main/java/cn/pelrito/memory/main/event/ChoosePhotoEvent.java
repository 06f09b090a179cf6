/*
 * Event for adding or removing a PhotoResource from a selection. The constructor does not set
 * resId or selectCount, and SelectPhotoGridFragment reads selectCount.
 */
package cn.pelrito.memory.main.event;

import cn.pelrito.memory.main.entity.PhotoResource;

public class ChoosePhotoEvent {

    public PhotoResource photo;
    public boolean isAdd;
    public String resId;
    public int selectCount;

    public ChoosePhotoEvent(boolean isAdd, PhotoResource photo) {
        this.photo = photo;
        this.isAdd=isAdd;
    }
}
