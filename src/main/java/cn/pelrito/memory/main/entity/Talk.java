/*
 * A talk item that fits into BasePhotoEntity by supplying imageUrl as the photo path and title as
 * the description; title also accepts the 'describe' key.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Talk extends BasePhotoEntity {

    public int id;
    public String content;
    @SerializedName(value = "title", alternate = "describe")
    public String title;//描述
    public int type;
    public String imageUrl;
    public List<Tag> tags;

    @Override
    public String getPhotoPath() {
        return imageUrl;
    }

    @Override
    public String getDesc() {
        return title;
    }
}
