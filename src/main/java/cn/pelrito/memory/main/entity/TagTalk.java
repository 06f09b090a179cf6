/*
 * Groups talks under one tag; Gson fills talks from the JSON key 'list'.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.List;

public class TagTalk implements Entity, Serializable {
    public int tagId;
    public String name;
    @SerializedName("list")
    public List<Talk> talks;
}
