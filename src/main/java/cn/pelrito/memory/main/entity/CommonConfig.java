/*
 * One node in a Gson-parsed tree of selectable items, read from several JSON layouts through
 * alternate keys. It also carries a selection flag, a time range and local media paths.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CommonConfig implements Entity, Serializable {
    public int id;
    /**
     * Reads 'name' or 'question', and always writes 'name'.
     */
    @SerializedName(value = "name", alternate = "question")
    public String name;
    /**
     * Any of three keys fills children; writing uses 'subjobs'.
     */
    @SerializedName(value = "subjobs", alternate = {"questions", "subtags"})
    public List<CommonConfig> children;
    @SerializedName("parent_id")
    public int pId;//上级id
    public long endTime;//结束时间
    public long startTime;//开始时间
    public boolean isSelected;//是否选中

    public String mediaPath;//视频时存放视频文件的地址
    public String coverPath;

    /**
     * Only id, pId and name decide equality, so selection, times, paths and children are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommonConfig that = (CommonConfig) obj;
        return id == that.id && pId == that.pId && Objects.equals(name, that.name);
    }
}
